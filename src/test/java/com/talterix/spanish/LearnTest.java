/*
 * Robolectric tests that launch Learn with an optional "segment" extra and check through the
 * VideoView shadow which raw video URI is loaded. They also check that playback starts, that
 * recreating the activity restores the position only while the video plays, and that a stored
 * language becomes the locale. start builds the intent and runs the full setup; uri gives the
 * expected resource URI.
 */
package com.talterix.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

	private static ActivityController<Learn> start(String segment) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Learn.class);
		// A null segment leaves the extra absent, which covers the default path.
		if (segment != null) intent.putExtra("segment", segment);
		return Robolectric.buildActivity(Learn.class, intent).setup();
	}

	private static ShadowVideoView video(ActivityController<Learn> controller) {
		return shadowOf(controller.get().videoView);
	}

	private static String uri(int raw) {
		return "android.resource://com.talterix.spanish/" + raw;
	}

	@Test
	public void segmentPlaysItsOwnVideo() {
		assertEquals(uri(R.raw.usvajanje), video(start("usvajanje")).getVideoURIString());
		assertEquals(uri(R.raw.ponavljanje), video(start("ponavljanje")).getVideoURIString());
		ActivityController<Learn> pjesmica = start("pjesmica");
		assertEquals(uri(R.raw.pjesmica), video(pjesmica).getVideoURIString());
		assertTrue(pjesmica.get().videoView.isPlaying());
	}

	@Test
	public void noOrUnknownSegmentPlaysSjecanje() {
		assertEquals(uri(R.raw.sjecanje), video(start(null)).getVideoURIString());
		// A name differing only in case also falls back to the default, so the segment match is
		// case sensitive.
		assertEquals(uri(R.raw.sjecanje), video(start("Usvajanje")).getVideoURIString());
	}

	@Test
	public void recreationResumesAtTheSavedPositionOnlyWhilePlaying() {
		ActivityController<Learn> controller = start("pjesmica");
		// Recreation saves and restores instance state; the video is expected back at 1500 ms and
		// still playing.
		controller.get().videoView.seekTo(1500);
		controller.recreate();
		assertEquals(1500, controller.get().videoView.getCurrentPosition());
		assertTrue(controller.get().videoView.isPlaying());

		// Once paused, recreation must start over at 0 while still loading the same segment's
		// video.
		controller.get().videoView.pause();
		controller.recreate();
		assertEquals(0, controller.get().videoView.getCurrentPosition());
		assertEquals(uri(R.raw.pjesmica), video(controller).getVideoURIString());
	}

	@Test
	public void storedLanguageBecomesTheLocaleElseTheSystemLocaleStays() {
		String system = Locale.getDefault().getLanguage();
		Learn learn = start(null).get();
		assertEquals(system, Locale.getDefault().getLanguage());
		assertEquals(system, learn.getResources().getConfiguration().locale.getLanguage());

		// commit stores "es" synchronously under "language" before the next activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(Learn.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString("language", "es").commit();
		learn = start(null).get();
		assertEquals("es", Locale.getDefault().getLanguage());
		assertEquals("es", learn.getResources().getConfiguration().locale.getLanguage());
	}
}
