/*
 * Draws and runs the game on a SurfaceView. surfaceCreated starts a loop thread, and each pass
 * moves the ants, spawns new ones at a rate that rises with elapsed time, redraws, then sleeps 50
 * ms. Touches on the main thread kill ants, and both threads change the ant list only under that
 * list's lock. The loop ends when isOver is set, either by surfaceDestroyed or when 100 ants have
 * passed the bottom. In the second case it posts a message, so the main thread draws the game-over
 * screen and swaps the music for the effect. initAll loads the bitmaps doDraw needs, so it must
 * run before the loop starts.
 */
package com.ralvator.kickant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * 游戏SurfaceView类
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	private static final String TAG = "KICKANTGAME";
	private static final int GAMEOVER = 0;

	private GameActivity context;

	private SurfaceHolder mHolder;
	private boolean isOver;//线程标志
	private Paint paint;
	private Bitmap bottombg;
	private Bitmap gamebg;
	private Bitmap overbg;
	private int bottomHeight;//底部填枕木高度
	private int killedNum;//杀死数
	private int viaedNum;//经过数
	private int screenHeight;//手机屏幕高度
	private int criticalY;//关键位置Y，蚂蚁不能点的坐标
	private long startTime;//开始计时
	private long creatAntTime;//上一波蚂蚁生产的时间
	private ArrayList<Ant> antList;//屏幕上的蚂蚁
	private Random rand;//随机数生成器

	private MIDPlayer musicPlayer;
	private MIDPlayer effectPlayer;

	Typeface lcdFont;
	Typeface overFont;

	//构造定点X坐标数组
	private int[] coorX = {34,65,100,135,160,195,220,262,320,350,385,420};

	/**
	 * The handler is made with the view on the main thread, so the game-over message posted from
	 * the loop thread is handled there, and its doDraw shows the over screen because isOver is
	 * already true.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GAMEOVER) {//游戏Over
				doDraw();
				if(musicPlayer != null){
					musicPlayer.pauseMusic();
				}
				if(effectPlayer != null){
					effectPlayer.playMusic(false);
				}
			}
		};
	};

    public GameView(GameActivity context) {
    	super(context);
    	this.context = context;

    	mHolder = getHolder();
    	mHolder.addCallback(this);

    	lcdFont = Typeface.createFromAsset(context.getAssets(), "lcd2mono.ttf");
        overFont = Typeface.createFromAsset(context.getAssets(), "firegid.ttf");

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(lcdFont);
        paint.setTextSize(30);
        paint.setColor(Color.RED);

        antList = new ArrayList<Ant>();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenHeight = display.getHeight();

		// On an 800-pixel screen criticalY is 750: the bottom strip is drawn ending there, and an
		// ant whose top is below 745 can no longer be tapped.
		criticalY = screenHeight - 50;

		rand = new Random();

        setFocusable(true); // 使得窗口能够响应事件
		setFocusableInTouchMode(true); // 接受键盘输入
    }

    /**
     * Resets the counters and both clocks, so spawning starts again from the 0-10 s stage at this
     * call.
     */
    public void initAll(){
    	isOver = false;
    	viaedNum = 0;
    	killedNum = 0;

    	gamebg = BitmapFactory.decodeResource(getResources(), R.drawable.gamebg);
    	bottombg = BitmapFactory.decodeResource(getResources(), R.drawable.bottom);
    	overbg = BitmapFactory.decodeResource(getResources(), R.drawable.over);
		bottomHeight = bottombg.getHeight();

		//播放背景音乐
		if(musicPlayer != null){
			musicPlayer.playMusic(true);
			Log.v(TAG, "MUSICPLAYER");
		}

		creatAntTime = System.currentTimeMillis();

    	startTime = creatAntTime;
    }

	private void doDraw(){
		Canvas canvas = mHolder.lockCanvas();
		// lockCanvas gives null while the surface is not ready; that frame is then skipped.
		if(canvas==null||mHolder==null) return;//画布不可用时不绘制

		canvas.drawBitmap(gamebg, 0, 0, paint);

		canvas.drawText(this.getResources().getString(R.string.viaants) + viaedNum, 20, 70, paint);
		canvas.drawText(this.getResources().getString(R.string.killed) + killedNum, 20, 120, paint);

		for (int i = 0; i < antList.size(); ++i) {
			Ant ant = antList.get(i);
			canvas.drawBitmap(ant.getIcon(), ant.getX(), ant.getY(), paint);
		}

		// The strip is drawn after the ants, so it covers any ant that reaches it.
		canvas.drawBitmap(bottombg, 0, criticalY - bottomHeight, paint);

		if(isOver){//游戏结束
		    canvas.drawBitmap(overbg, 0, 0, paint);
		    paint.setTypeface(overFont);
        	paint.setTextSize(70);
			canvas.drawText("Game Over", 80 , 200, paint);
			paint.setTextSize(30);
		}

		mHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void run() {
		while (!isOver) {
			synchronized (mHolder) {
				moveAnts();
				long currentTime = System.currentTimeMillis();
				// For example, 25 s after start the loop makes one ant once more than 1.3 s have
				// passed since the last batch; creatAntTime moves only when a batch is made.
				if(currentTime-startTime < 10000){//0-10秒时，每1.5秒生产2只
					if(currentTime-creatAntTime > 1500){
						createAnts(2);
						creatAntTime = currentTime;
					}
				}else if(currentTime-startTime < 30000){//10-30秒时，每1.3秒生产1只
					if(currentTime-creatAntTime > 1300){
						createAnts(1);
						creatAntTime = currentTime;
					}
				}else if(currentTime-startTime < 60000){//30-60秒时，每1秒生产2只
					if(currentTime-creatAntTime > 1000){
						createAnts(2);
						creatAntTime = currentTime;
					}
				}else{//60秒以后，每0.7秒生产2只
					if(currentTime-creatAntTime > 700){
						createAnts(2);
						creatAntTime = currentTime;
					}
				}
				doDraw();
				// The check comes after the draw, so this pass still shows play, and the handler
				// redraws with the over screen.
				if(viaedNum >= 100){//100个蚂蚁过去，游戏结束
					isOver = true;
					Message msg = new Message();
					msg.what = GAMEOVER;
					mHandler.sendMessage(msg);
				}
				try {
					long drawTime = System.currentTimeMillis()-currentTime;
					Log.v(TAG, ""+drawTime);
					// The fixed sleep means a pass takes at least 50 ms plus its own work.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void moveAnts(){
		Log.v(TAG, ""+antList.size());
		// The list is changed under its own lock, which onTouchEvent takes on the main thread.
		synchronized (antList) {
			// Removing at i and stepping i back keeps the index on the ant that shifted into slot
			// i, so no ant is skipped.
			for (int i = 0; i < antList.size(); ++i) {
				Ant ant = antList.get(i);
				ant.setY(ant.getNextY());
				// A dead ant whose countdown ran out is removed without counting as passed.
				if(ant.getNum()<0){
					antList.remove(i--);
					continue;
				}
				// An ant counts as passed only once its bottom edge goes past the screen height,
				// for example y 760 with height 50 on an 800-pixel screen.
				if (ant.getY() + ant.getHeight() > screenHeight) {//超出屏幕底部，移除蚂蚁
					antList.remove(i--);
					++viaedNum;
				}
			}
			antList.trimToSize();
		}
		Log.v(TAG, ""+antList.size());
	}

	private void createAnts(int num){
		for (int i = 0; i < num; i++) {
			Ant ant = new Ant(context);
			// The start y is 0 to 4 ant heights above the top edge (height 40 and a draw of 3 give
			// -120), so ants enter staggered; speed is 2 to 7 pixels a frame.
			ant.setY(-ant.getHeight() * rand.nextInt(5));
			ant.setX(coorX[rand.nextInt(coorX.length)]);
			ant.setSpeed(rand.nextInt(6) + 2);
			synchronized (antList) {
				antList.add(ant);
			}
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// After game over, touches are consumed without hitting any ant.
    	if (isOver) {//游戏结束时屏蔽精灵触摸事件
    		return true;
    	}
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		// The game thread adds and removes ants meanwhile, so the list is read under its lock.
    		synchronized (antList) {
    			for (int i = 0; i < antList.size(); ++i) {
    				Ant ant = antList.get(i);
    				// Only the first live ant under the finger is hit, and only while its top is
    				// at least 5 pixels above criticalY; returning also releases the lock.
    				if (ant.getIsAlive() && ant.getY() + 5 <= criticalY && ant.containsXY((int)event.getX(), (int)event.getY())) {
    					++killedNum;
    					ant.setIsAlive(false);
    					return true;
    				}
    			}
    		}
    		break;
    	}
    	return super.onTouchEvent(event);
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each new surface starts a new loop thread, and the music again, unless 100 ants have
		// passed.
		isOver = viaedNum >= 100;
		// The music resumes only while the game is still running.
		if(!isOver && musicPlayer != null){
			musicPlayer.continueMusic();
		}
		new Thread(this).start();
		Log.v(TAG, "surfaceDestroyed");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This stops the loop and pauses the music until surfaceCreated.
		isOver = true;
		if(musicPlayer != null){
			musicPlayer.pauseMusic();
		}
		Log.v(TAG, "surfaceDestroyed");
	}
	/**
	 * Setting true ends the loop thread after its current pass.
	 */
	public void setGameState(boolean isOver){
		this.isOver = isOver;
	}
	public void setMIDMusic(MIDPlayer musicPlayer){
		this.musicPlayer = musicPlayer;
	}
	public void setMIDEffect(MIDPlayer effectPlayer){
		this.effectPlayer = effectPlayer;
	}
}
