/*
 * Plays short game sound effects through one SoundPool owned by a lazily built singleton. The
 * constructor takes the AudioManager and, only if Settings.sound is on, builds the pool. play
 * scales by the current music volume and either plays once or hands repeats to a worker thread.
 * release tears everything down and clears the singleton.
 */
package in.pelverex.memory.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import in.pelverex.braintrainingcon.R;
import in.pelverex.memory.pojo.Settings;

import java.util.HashMap;

public class MediaPlayerImpl implements MediaPlayer.OnCompletionListener{

	public static int START_SOUND=1;
	public static int CORRECT_SOUOND=2;
	public static int EXPLOSION_SOUND=3;
	public static int SUCCESSFULL_SOUND=4;
	private static MediaPlayerImpl mediaPlayerImpl;
	public static MediaPlayerImpl getMediaPlayerImpl(Context context){
		if(mediaPlayerImpl==null){
			mediaPlayerImpl=new MediaPlayerImpl(context);
		}
		return mediaPlayerImpl;
	}
	public static MediaPlayerImpl getMediaPlayerImpl(){
		return mediaPlayerImpl;
	}
	/**
	 * Releases the current instance, which also nulls the singleton, then builds a new one; this
	 * is the way to pick up a change to Settings.sound, which init reads only once.
	 */
	public static MediaPlayerImpl getMediaPlayerImpl(Context context,boolean forceRefresh){
		if(mediaPlayerImpl!=null){
			mediaPlayerImpl.release();
		}
		getMediaPlayerImpl(context);
		return mediaPlayerImpl;
	}

	private volatile SoundPool soundPool;	
	private HashMap<Integer, Integer> soundsMap;
	volatile boolean isPause=false;
	String TAG="MediaPlayerImpl";
	static int streamId=-1;
	private MediaPlayerImpl(Context context){
		mgr = (AudioManager)
				context.getSystemService(Context.AUDIO_SERVICE);
		init(context);
	}

	AudioManager mgr=null;

	void init(Context context) {
		if(Settings.sound){
			// Up to four streams at once; each load returns the pool's id for that clip, kept
			// under its constant.
			soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 100);
			soundsMap = new HashMap<Integer, Integer>();
			soundsMap.put(START_SOUND, soundPool.load(context, R.raw.start_sound, 1));
			soundsMap.put(CORRECT_SOUOND, soundPool.load(context, R.raw.cor1, 1));
			soundsMap.put(EXPLOSION_SOUND, soundPool.load(context, R.raw.exp1, 1));
			soundsMap.put(SUCCESSFULL_SOUND, soundPool.load(context, R.raw.successful, 1));
		}
	}

	public void play(int soundId,int finishHashCode,int cardCount,int count){
		if(Settings.sound&&soundPool!=null){
			isPause=false;
			float actVolume = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// For example 6 of 15 gives 0.4, and each channel then plays at 0.4 × 0.8 = 0.32.
			float volume = actVolume / maxVolume;
			// A positive count becomes count + 1 one-shot plays from a worker thread, about a
			// second apart, so count 2 gives three plays that autoPause can stop between repeats.
			if(count>0){
				WorkaroundThread workaroundThread=new WorkaroundThread(soundId, volume, count);
				workaroundThread.start();
			}else{
				streamId=soundPool.play(soundId, volume*.8f,volume*.8f, 5, count, 1f);
			}
		}
	}
	public void release() {
		try{
			if(soundPool!=null){
				soundPool.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(soundsMap!=null){
			soundsMap.clear();
			soundsMap=null;
		}
		soundPool = null;
		// The next getMediaPlayerImpl(Context) builds a new instance; play on this one returns
		// early because soundPool is null, before mgr is touched.
		mediaPlayerImpl=null;
		mgr=null;
		
	}
	/**
	 * Only raises the flag; a stream already playing is not stopped, and the worker thread breaks
	 * at its next repeat and lowers the flag again.
	 */
	public void autoPause() {
		if(soundPool!=null){
			isPause=true;
		}
	}
	private class WorkaroundThread extends Thread {
		int soundId=0;
		float vol=1;
		int loop=0;
		WorkaroundThread(int soundId,float vol,int loop){
			this.soundId=soundId;
			this.vol=vol;
			this.loop=loop;
		}
		public void run() {
			for(int i=0;i<=loop;i++){
				if(isPause){
					isPause=false;
					Log.e("Play Sound: ", "#"+loop+" : "+i+" Break");
					break;
				}
				Log.e("Play Sound: ", "#"+loop+" : "+i);

				// A local copy, since release() may clear the field between the check and the call.
				SoundPool soundPool=MediaPlayerImpl.this.soundPool;
				if(soundPool!=null){
					streamId=soundPool.play(soundId, vol*.8f,vol*.8f, 1, 0, 1f);
					if(loop>0){
						try{
							Thread.sleep(998);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public void autoResume() {
		if(soundPool!=null){
			soundPool.autoResume();
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {

	}
	
	

}
