/*
 * Checks how SoundManager maps each tone to a raw sound and to vibration, reading Robolectric's
 * shadows of its soundPool and vibrator. Both tests call setInitialized(true) after initSounds
 * before playing anything.
 */
package com.velderia.cellfie.entry.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velderia.cellfie.entry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void eachTonePlaysItsSoundAndOnlyTheContactlessOnesVibrate() {
        SoundManager manager = new SoundManager();
        manager.initSounds(RuntimeEnvironment.getApplication());
        manager.setInitialized(true);
        ShadowVibrator vibrator = shadowOf(manager.vibrator);

        manager.playSound(SoundManager.CellfieTones.Camera);
        assertTrue(shadowOf(manager.soundPool).wasResourcePlayed(R.raw.camera));
        // Camera plays its sound but leaves the vibrator at 0 ms.
        assertEquals(0, vibrator.getMilliseconds());

        manager.playSound(SoundManager.CellfieTones.ContactlessSuccess);
        assertTrue(shadowOf(manager.soundPool).wasResourcePlayed(R.raw.approval));
        assertEquals(100, vibrator.getMilliseconds());

        manager.playSound(SoundManager.CellfieTones.ContactlessError);
        assertTrue(shadowOf(manager.soundPool).wasResourcePlayed(R.raw.decline));
        // ContactlessError vibrates with a four-entry pattern and repeat -1, so the pattern plays
        // once without repeating.
        assertEquals(-1, vibrator.getRepeat());
        assertEquals(4, vibrator.getPattern().length);
    }

    @Test
    public void aToneWhoseSoundWasClearedPlaysNothingButStillVibrates() {
        SoundManager manager = new SoundManager();
        manager.initSounds(RuntimeEnvironment.getApplication());
        manager.setInitialized(true);
        // clearSounds drops the loaded sounds but not the vibration, as the 100 ms below shows.
        manager.clearSounds();

        manager.playSound(SoundManager.CellfieTones.ContactlessSuccess);
        assertFalse(shadowOf(manager.soundPool).wasResourcePlayed(R.raw.approval));
        assertEquals(100, shadowOf(manager.vibrator).getMilliseconds());
    }
}
