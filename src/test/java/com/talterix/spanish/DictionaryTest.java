/*
 * Robolectric tests that drive the Dictionary activity through its lifecycle, tap its item views
 * and check the shadow MediaPlayer's data source and state, the toast shown when a sound ends, and
 * the locale taken from stored preferences. Before each test, describeSounds registers media info
 * for every raw sound, because the shadow player rejects sources it knows nothing about. Playback
 * is finished by advancing the main looper by the registered length, which lets the completion
 * callback run. ITEMS and SOUNDS are paired by index.
 */
package com.talterix.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	/**
	 * Index i of ITEMS is the view whose tap must load SOUNDS[i], so both arrays must keep the
	 * same order and length.
	 */
	private static final int[] ITEMS = { R.id.pas, R.id.macak, R.id.medo, R.id.slon, R.id.lutka,
			R.id.lopta, R.id.auto, R.id.avion, R.id.lego, R.id.domino, R.id.marioneta };
	private static final int[] SOUNDS = { R.raw.pas, R.raw.macak, R.raw.medo, R.raw.slon, R.raw.lutka,
			R.raw.lopta, R.raw.auto, R.raw.avion, R.raw.lego, R.raw.domino, R.raw.marioneta };
	/**
	 * Duration in milliseconds given to every sound and also the amount finishSound advances the
	 * clock, so a sound started before finishSound always reaches its end within it.
	 */
	private static final int LENGTH = 400;

	@Before
	public void describeSounds() {
		// The host's part: Robolectric's MediaPlayer opens only sources it has media info for.
		for (int sound : SOUNDS) {
			// A preparation delay of 0 lets prepare finish at once, so a tap can reach STARTED
			// without idling the looper.
			ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		}
	}

	private static DataSource sound(int raw) {
		// Assertions compare against this exact URI form, package name plus numeric resource id,
		// so the activity must build its data source the same way.
		return DataSource.toDataSource("android.resource://com.talterix.spanish/" + raw);
	}

	private static ShadowMediaPlayer player(Dictionary dictionary) {
		// Reads the mediaPlayer field on every call instead of caching the shadow, so a reassigned
		// player is still the one checked.
		return shadowOf(dictionary.mediaPlayer);
	}

	private static void finishSound() {
		// Runs every main-looper task due within LENGTH ms, which lets the shadow player reach its
		// end and fire completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
	}

	@Test
	public void tapPlaysItsSoundAndCompletionResetsThePlayer() {
		ActivityController<Dictionary> controller = Robolectric.buildActivity(Dictionary.class).setup();
		Dictionary dictionary = controller.get();
		// As on a device, a call in the wrong state throws.
		player(dictionary).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);

		dictionary.findViewById(R.id.pas).performClick();
		assertEquals(sound(R.raw.pas), player(dictionary).getDataSource());
		assertEquals(State.STARTED, player(dictionary).getState());

		// A tap while a sound still plays switches to the new sound.
		dictionary.findViewById(R.id.medo).performClick();
		assertEquals(sound(R.raw.medo), player(dictionary).getDataSource());
		assertEquals(State.STARTED, player(dictionary).getState());

		finishSound();
		assertEquals("Audio završio!", ShadowToast.getTextOfLatestToast());
		// Completion is expected to reset the player to IDLE rather than release it, so the next
		// tap can set a new source on the same player.
		assertEquals(State.IDLE, player(dictionary).getState());

		dictionary.findViewById(R.id.macak).performClick();
		assertEquals(sound(R.raw.macak), player(dictionary).getDataSource());
		assertEquals(State.STARTED, player(dictionary).getState());

		controller.pause().stop().destroy();
		// Destroying the activity must release the player, leaving it in END.
		assertEquals(State.END, player(dictionary).getState());
	}

	@Test
	public void everyItemPlaysItsOwnSoundAfterTheScreenResumes() {
		ActivityController<Dictionary> controller = Robolectric.buildActivity(Dictionary.class).setup();
		Dictionary dictionary = controller.get();
		View before = dictionary.findViewById(R.id.pas);
		controller.pause().resume();
		// Pause and resume must build a fresh view tree, so the loop below taps the new views and
		// checks that their listeners were attached again.
		assertNotSame(before, dictionary.findViewById(R.id.pas));

		for (int i = 0; i < ITEMS.length; i++) {
			dictionary.findViewById(ITEMS[i]).performClick();
			assertEquals(sound(SOUNDS[i]), player(dictionary).getDataSource());
			assertEquals(State.STARTED, player(dictionary).getState());
			// Each tap starts from a player whose previous sound has completed.
			finishSound();
		}
	}

	@Test
	public void storedLanguageBecomesTheLocaleElseTheSystemLocaleStays() {
		// The default is recorded first because, with nothing stored, the activity must leave the
		// default and its configuration untouched.
		String system = Locale.getDefault().getLanguage();
		Dictionary dictionary = Robolectric.buildActivity(Dictionary.class).setup().get();
		assertEquals(system, Locale.getDefault().getLanguage());
		assertEquals(system, dictionary.getResources().getConfiguration().locale.getLanguage());

		// commit writes synchronously, so the activity built next reads "es" under the "language"
		// key.
		RuntimeEnvironment.getApplication().getSharedPreferences(Dictionary.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString("language", "es").commit();
		dictionary = Robolectric.buildActivity(Dictionary.class).setup().get();
		assertEquals("es", Locale.getDefault().getLanguage());
		assertEquals("es", dictionary.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void soundThatFailsToOpenIsCaughtAndTheNextTapPlays() {
		// setDataSource throws for these two sources, one checked and one unchecked exception; the
		// clicks must catch both and leave the player IDLE so a later tap still plays.
		ShadowMediaPlayer.addException(sound(R.raw.pas), new IOException("unreadable"));
		ShadowMediaPlayer.addException(sound(R.raw.medo), new IllegalStateException("not idle"));
		Dictionary dictionary = Robolectric.buildActivity(Dictionary.class).setup().get();

		dictionary.findViewById(R.id.pas).performClick();
		dictionary.findViewById(R.id.medo).performClick();
		assertEquals(State.IDLE, player(dictionary).getState());

		dictionary.findViewById(R.id.slon).performClick();
		assertEquals(sound(R.raw.slon), player(dictionary).getDataSource());
		assertEquals(State.STARTED, player(dictionary).getState());
	}
}
