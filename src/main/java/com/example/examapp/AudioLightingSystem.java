/*
 * Plays night-lighting prompt clips from a three-column grid of eleven cells, showing an animated
 * indicator on the cell whose clip is playing. Each tap runs a three-way decision keyed on
 * startposition: first play, the same cell again (toggle stop or replay), or a different cell
 * (stop the old clip and start the new one). One MediaPlayer is shared by all cells and replaced
 * on each new start. A completion listener attached after every tap hides the indicator and clears
 * isPlaying when a clip ends. onPause stops playback and onResume resets startposition, so the
 * next tap after returning builds a fresh player.
 */
package com.example.examapp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.net168.gifview.GifView;

public class AudioLightingSystem extends ExamBaseActivity {
	private GridView gv_data;
	private GvAdapter adapter;
	private MediaPlayer mp=null;
	/**
	 * Sentinel 100 means no clip has been started since the last resume; it lies beyond every grid
	 * index (0 to 10), so it never matches a real cell.
	 */
	private int startposition = 100;
	/**
	 * Tracks whether mp is sounding; the tap handler, the completion listener and the lifecycle
	 * methods keep it in step instead of querying mp each time.
	 */
	boolean isPlaying = false;
	/**
	 * audioId and audioName are parallel, so index i of one pairs with index i of the other, and
	 * the adapter sizes the grid from audioId.
	 */
	private int[] audioId = {R.raw.linghting1,R.raw.linghting2,R.raw.linghting3,R.raw.linghting4,R.raw.linghting5,R.raw.linghting6,R.raw.linghting7,R.raw.linghting8,R.raw.linghting9,R.raw.linghting10,R.raw.linghting11};
	private String[] audioName = {"请开启前照灯","夜间在无照明、照明不良的道路行驶","夜间近距离同方向跟车行驶","夜间在良好照明道路行驶","夜间与机动车会车","前方通过路口",
			"夜间在道路上发生故障","在路边临时停车","夜间超越前方车辆","夜间通过急弯、坡路、拱桥、人行横道或者没有交通信号灯控制的路口","模拟夜考完成，请关闭所有灯光"};
	/**
	 * A single icon shared by every cell.
	 */
	private int[] imageId={R.drawable.lighting};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_system, "灯光语音");
		adapter = new GvAdapter();
		initView();
	}
	@Override
	protected void onStop() {
		if(mp!=null){
			if(isPlaying){
				mp.stop();
				isPlaying=false;
			}
			// Releasing frees the player's resources once the screen is hidden; after onRestart
			// and onResume, startposition is back at 100, so the next tap creates a new player.
			mp.release();
		}
		super.onStop();
	}
	@Override
	protected void onPause() {
		if(mp!=null&&isPlaying){
			mp.stop();
			isPlaying=false;
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Any clip was already stopped in onPause, so the next tap is treated as a first play and
		// creates a new player.
		startposition = 100;
		super.onResume();
	}
	@Override
	protected void onRestart() {
		startposition = 100;
		super.onRestart();
	}
	private void initView() {
		gv_data = (GridView)findViewById(R.id.audio_gd_data);
		gv_data.setAdapter(adapter);
		gv_data.setNumColumns(3);
		gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				final int myposition =position;
				if(startposition==100){ //判断是否是第一次进行播放
					mp = MediaPlayer.create(context, audioId[myposition]);
					mp.start();
					startposition = myposition;
					parent.getChildAt(position).findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
					isPlaying = mp.isPlaying();
				}else if(startposition==myposition){ //控制播放停止操作
					
					if(isPlaying){
						mp.stop();
						parent.getChildAt(startposition).findViewById(R.id.audio_gif).setVisibility(View.GONE);
						isPlaying = false;
					}else{
						// A stopped MediaPlayer cannot be started again without being prepared, so
						// the old one is released and a new one is created for the same clip.
						mp.release();
						mp = MediaPlayer.create(context, audioId[myposition]);
						mp.start();
						parent.getChildAt(startposition).findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
						isPlaying = true;
					}
				}else{
					// For example, with startposition 2 and clip 2 playing, a tap on 5 stops clip
					// 2 and hides its indicator, starts a player for clip 5 and shows its
					// indicator, and sets startposition to 5.
					if(mp.isPlaying()){ //停止当前播放并开启新选项的播放
						mp.stop();
						
						parent.getChildAt(startposition).findViewById(R.id.audio_gif).setVisibility(View.GONE);
						isPlaying = false;
						// Exceptions from release, create or start are swallowed, but
						// startposition still moves to the new cell.
						try {
							mp.release();
							mp = MediaPlayer.create(context, audioId[myposition]);
							mp.start();
							parent.getChildAt(myposition).findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
							isPlaying = true;
						} catch (Exception e) {
						}
						startposition = myposition;
					}else{ //未在播放时直接开启新选项
						try {
							mp.release();
							mp = MediaPlayer.create(context, audioId[myposition]);
							mp.start();
							parent.getChildAt(myposition).findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
							isPlaying = true;
						} catch (Exception e) {
						}
						startposition = myposition;
					}

				}
				// Attached after every tap because mp may be a new instance; the listener captures
				// myposition, so it hides the indicator of the cell that was tapped.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						parent.getChildAt(myposition).findViewById(R.id.audio_gif).setVisibility(View.GONE);
						isPlaying = false;
					}
				});
			}
		});

	}
	class GvAdapter extends BaseAdapter{
		private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@Override
		public int getCount() {
			return audioId.length;
		}

		@Override
		public Object getItem(int position) {
			return audioId[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;  
			if(view==null){
				 holder = new ViewHolder();
				 view = LayoutInflater.from(context).inflate(R.layout.audio_grid_ling_item, null);
				 holder.item_iv = (ImageView)view.findViewById(R.id.audio_item_iv);
				 holder.item_tv = (TextView)view.findViewById(R.id.audio_item_tv);
				 holder.item_gif = (GifView)view.findViewById(R.id.audio_gif);
				 view.setTag(holder);
			}else{
				 holder=(ViewHolder)view.getTag();	
			}
			// Every cell gets the same animation and a label taken from audioName by position; the
			// animation's visibility is left to the tap handler.
			holder.item_gif.setMovieResource(R.drawable.light_playing);
			holder.item_tv.setText(audioName[position]);
			holder.item_iv.setImageResource(imageId[0]);
			return view;
		}
		
		class ViewHolder{
			 ImageView item_iv;
			 TextView item_tv;
			 GifView item_gif;   
		}
		
	}
}
