/*
 * Plays road-test prompt clips from a grid of twenty-seven cells, twenty-six of which map to a
 * clip, while the last cell opens a custom-order screen. Tapping a clip cell follows a three-way
 * decision keyed on startposition: first play, same cell (toggle stop or replay), or another cell
 * (stop the old clip and start the new one). A single shared MediaPlayer is replaced on each new
 * start. The tap handler, a per-tap completion listener and the lifecycle methods keep isPlaying
 * in step. Indicators on other cells are found by converting adapter positions into child indices
 * of the visible grid.
 */
package com.example.examapp;

import android.content.Context;
import android.content.Intent;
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

public class AudioSystem extends ExamBaseActivity {
	private GridView gv_data;
	private GvAdapter adapter;
	private MediaPlayer mp=null;
	/**
	 * 100 marks that nothing has played since the last resume; it lies outside every grid index 0
	 * to 26.
	 */
	private int startposition = 100;
	boolean isPlaying = false;
	/**
	 * Holds 26 clips while audioName and imageId hold 27 entries; the last of those is the
	 * custom-order cell, which has no clip.
	 */
	private int[] audioId = {R.raw.test1,R.raw.test2,R.raw.test3,R.raw.test4,R.raw.test5,R.raw.test6,
			R.raw.test7,R.raw.test8,R.raw.test9,R.raw.test10,R.raw.test11,R.raw.test12,
			R.raw.test13,R.raw.test14,R.raw.test15,R.raw.test16,R.raw.test17,R.raw.test18,
			R.raw.test19,R.raw.test20,R.raw.test21,R.raw.test22,R.raw.test23,R.raw.test24,
			R.raw.test25,R.raw.test26};
	private String[] audioName = {"开始","起步","靠边停车","靠边停车完成","前方路口左转","前方照明不良","前方照明良好"
			,"直行通过路口","通过公共车站","加减挡操作","加减挡结束","会车项目","会车完成","前方掉头",
			"超车项目","请返回原车道","超车完成","变更车道","变更车道完成","前方路口右转","直线行驶",
			"直线行驶结束","通过人行横道","行人已通过","通过学校区域","考试结束","自定义顺序"};
	/**
	 * The adapter sizes the grid from imageId, so position 26 exists as a cell even though audioId
	 * has no index 26.
	 */
	private int[] imageId={R.drawable.voice_0,
						   R.drawable.voice_1,
						   R.drawable.voice_2,
						   R.drawable.voice_3,
						   R.drawable.voice_4,
						   R.drawable.voice_5,
						   R.drawable.voice_6,
						   R.drawable.voice_7,
						   R.drawable.voice_8,
						   R.drawable.voice_9,
						   R.drawable.voice_10,
						   R.drawable.voice_11,
						   R.drawable.voice_12,
						   R.drawable.voice_13,
						   R.drawable.voice_14,
						   R.drawable.voice_15,
						   R.drawable.voice_16,
						   R.drawable.voice_17,
						   R.drawable.voice_18,
						   R.drawable.voice_19,
						   R.drawable.voice_20,
						   R.drawable.voice_21,
						   R.drawable.voice_22,
						   R.drawable.voice_23,
						   R.drawable.voice_24,
						   R.drawable.voice_25,
						   R.drawable.voice_zidingyi};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_system, "路考语音");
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
		// onPause already stopped any clip, so the next tap after returning is treated as a first
		// play.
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
		gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				// Position 26 is the custom-order cell and is handled before any audioId lookup,
				// since audioId has no index 26.
				if(position==26){
					//若第26选项也就是自定义选项被点击时，则仍应该停止之前播放的声音
					if(isPlaying){
						// getChildAt takes an index among the children currently shown, so the
						// first visible position is subtracted: with startposition 20 and first
						// visible position 15, child 5 holds the indicator.
						parent.getChildAt(startposition - parent.getFirstVisiblePosition()).findViewById(R.id.audio_gif).setVisibility(View.GONE);
					}
					isPlaying = false;
					// The custom-order screen opens only when a user with a non-empty mobile
					// number is present; otherwise the tap has no further effect.
					if (user != null&&(user.getMobile()!=null&&!user.getMobile().equals(""))) {
						Intent i = new Intent();
						i.setClass(AudioSystem.this, MyAudioSystemActivity.class);
						startActivity(i);
					}
				}else{
					final int myposition =position;
					if(startposition==100){ //判断是否是第一次进行播放
						mp = MediaPlayer.create(context, audioId[myposition]);
						mp.start();
						startposition = myposition;
						// The tapped cell's own view is used, so the indicator follows it at any scroll.
						view.findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
						isPlaying = mp.isPlaying();
					}else if(startposition==myposition){ //控制播放停止操作
						
						if(isPlaying){
							mp.stop();
							view.findViewById(R.id.audio_gif).setVisibility(View.GONE);
							isPlaying = false;
						}else{
							// A stopped player must be prepared again before it can start, so it
							// is released and recreated for the same clip.
							mp.release();
							mp = MediaPlayer.create(context, audioId[myposition]);
							mp.start();
							view.findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
							isPlaying = true;
						}
					}else{
						// For example, with clip 3 playing, a tap on 8 stops clip 3 and hides its
						// indicator, starts a player for clip 8 and shows the tapped cell's
						// indicator, and sets startposition to 8.
						if(mp.isPlaying()){ //停止当前播放并开启新选项的播放
							mp.stop();
							
							parent.getChildAt(startposition - parent.getFirstVisiblePosition()).findViewById(R.id.audio_gif).setVisibility(View.GONE);
							isPlaying = false;
							// Any exception from release, create or start is swallowed, and
							// startposition moves to the new cell either way.
							try {
								mp.release();
								mp = MediaPlayer.create(context, audioId[myposition]);
								mp.start();
								view.findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
								isPlaying = true;
							} catch (Exception e) {
							}
							startposition = myposition;
						}else{ //未在播放时直接开启新选项
							try {
								mp.release();
								mp = MediaPlayer.create(context, audioId[myposition]);
								mp.start();
								view.findViewById(R.id.audio_gif).setVisibility(View.VISIBLE);
								isPlaying = true;
							} catch (Exception e) {
							}
							startposition = myposition;
						}

					}
					// Re-attached on each tap because mp may be a new instance; it captures the
					// tapped cell's view and hides that view's indicator when the clip ends.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							view.findViewById(R.id.audio_gif).setVisibility(View.GONE);
							isPlaying = false;
						}
					});
				}
			}
		});

	}
	class GvAdapter extends BaseAdapter{
		private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@Override
		public int getCount() {
			return imageId.length;
		}

		@Override
		public Object getItem(int position) {
			return imageId[position];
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
				 view = LayoutInflater.from(context).inflate(R.layout.audio_grid_item, null);
				 holder.item_iv = (ImageView)view.findViewById(R.id.audio_item_iv);
				 holder.item_tv = (TextView)view.findViewById(R.id.audio_item_tv);
				 holder.item_gif = (GifView)view.findViewById(R.id.audio_gif);
				 view.setTag(holder);
			}else{
				 holder=(ViewHolder)view.getTag();	
			}
			// The custom-order cell is matched by its label and gets no playing animation.
			if (!audioName[position].equals("自定义顺序")) {
				holder.item_gif.setMovieResource(R.drawable.light_playing);
			}
			holder.item_tv.setText(audioName[position]);
			holder.item_iv.setImageResource(imageId[position]);
			return view;
		}
		
		class ViewHolder{
			 ImageView item_iv;
			 TextView item_tv;
			 GifView item_gif;  
		}
		
	}
}
