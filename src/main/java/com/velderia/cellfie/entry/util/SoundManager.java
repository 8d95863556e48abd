/*
 * Plays short feedback tones through a SoundPool and pairs two of them with vibration. initSounds
 * must run first: it builds the pool, loads three raw resources, maps each resource id to the
 * sample id the pool returns, and fetches the audio and vibrator services. playSound maps a tone
 * to one resource, then playSingleSound waits for loading, looks up the sample and retries
 * playback. The initialized flag is shared between the load callback and the thread that plays.
 */
package com.velderia.cellfie.entry.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.velderia.cellfie.entry.R;

import java.util.HashMap;

/**
 * Audio generation facility
 *
 */
public class SoundManager {

    /**
     * Each tone maps to one raw resource in playSound; only the two contactless tones also
     * vibrate.
     */
    public enum CellfieTones {

        ContactlessSuccess,

        ContactlessError,

        Camera
    }

    protected Log log;
    public final String tag = "SoundManager";

    public SoundPool soundPool;
    /**
     * Keys are raw resource ids and values are the sample ids that SoundPool.load returned for
     * them; playSingleSound and reloadSound both find samples through this map.
     */
    public final HashMap<Integer, Integer> soundIds;
    /**
     * Set by the load callback and read by playSingleSound while it waits.
     */
    public boolean initialized = false;

    public Context context;
    public AudioManager audioManager;
    public Vibrator vibrator;

    /**
     * Stream id of the last play call, or 0 when that call started no stream.
     */
    public int streamId;

    public SoundManager() {
        soundIds = new HashMap<>();
    }

    public SoundManager(Log log) {
        this();
        this.log = log;
    }

    public void initSounds(Context c) {

        this.context = c;
        // At most three streams sound at once from this pool.
        soundPool =
                new SoundPool.Builder()
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .setUsage(AudioAttributes.USAGE_GAME)
                                        .build())
                        .setMaxStreams(3)
                        .build();

        // Fires once per loaded sample, and the first completion sets initialized whatever its
        // sample id or status, so the flag can be true while other samples are still loading or
        // have failed.
        soundPool.setOnLoadCompleteListener(
                new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(
                            SoundPool soundPool,
                            int sampleId,
                            int status) {
                        initialized = true;
                    }
                });

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // load returns a sample id at once while decoding goes on in the background, and
        // completion is reported through the listener above.
        soundIds.put(R.raw.approval, soundPool.load(context, R.raw.approval, 1));
        soundIds.put(R.raw.decline, soundPool.load(context, R.raw.decline, 1));
        soundIds.put(R.raw.camera, soundPool.load(context, R.raw.camera, 1));

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void reset() {
        reloadSound();
    }

    public void close() {
        soundPool.release();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Unloads every known sample, loads its resource again and swaps in the new sample id.
     * Replacing values of existing keys leaves the key set unchanged, so the loop is not
     * disturbed. Does nothing after clearSounds.
     */
    public void reloadSound() {
        for (Integer key : soundIds.keySet()) {
            int resourceId = key;
            soundPool.unload(soundIds.get(resourceId));
            // initialized is not reset here, so later plays do not wait for these loads; the retry
            // loop in playSingleSound is what covers a sample that is not yet ready.
            soundIds.put(resourceId, soundPool.load(context, resourceId, 1));
        }
    }

    public void clearSounds() {
        // Samples stay loaded in the pool and only the lookup is emptied, so every later
        // playSingleSound call falls back to sample 0.
        soundIds.clear();
    }

    /**
     * index is a raw resource id, not a sample id; one that is not a key in soundIds plays nothing.
     */
    public void playSingleSound(int index, boolean loop) {
        // SoundPool loop count: -1 repeats until the stream is stopped, and 0 plays once.
        int loopMode = loop ? -1 : 0;

        float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int n = 0;

        // Blocks the caller for up to 10 × 100 ms = 1 s while waiting for the first load to
        // complete.
        while (!isInitialized() && n < 10) {
            Log.d(tag, "Wait SoundPool initialized n." + n);
            Utils.sleep(100);
            n++;
        }

        // Playback is still attempted when no load has completed.
        if (!isInitialized()) {
            if (log != null) {
                Log.e(tag, "SoundPool NOT initialized");
            } else {
                System.err.println("SoundPool NOT initialized");
            }
        }

        // Up to three play attempts with a 300 ms sleep after each failure add up to 900 ms, so
        // with the wait above the caller may block about 1.9 s.
        for (n = 0; n < 3; n++) {
            // 0 is no sample: play fails and streamId stays 0
            int sampleId = soundIds.getOrDefault(index, 0);
            streamId = soundPool.play(sampleId, 1, 1, 1, loopMode, 1f);

            if (streamId > 0) {
                break;
            }
            Utils.sleep(300);
        }

        if (streamId == 0 && log != null) {
            Log.e(tag, "playSound without streamId for index :" + index);
        }
    }

    /**
     * Requires initSounds first, because the vibrator is fetched there.
     */
    public void playSound(CellfieTones t) {
        switch (t) {
            case ContactlessSuccess:
                playSingleSound(R.raw.approval, false);
                // One 100 ms pulse at the device's default strength.
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));

                break;
            case ContactlessError:
                playSingleSound(R.raw.decline, false);
                // Waveform: 60 ms off, 100 ms at amplitude 150, 100 ms off, then 100 ms at 150;
                // repeat index -1 plays it once.
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{60, 100, 100, 100}, new int[]{0, 150, 0, 150}, -1));
                break;
            case Camera:
                playSingleSound(R.raw.camera, false);
                break;
            default:
                break;
        }
    }
}
