/*
 * Holds one falling ant sprite: the constructor picks one of five alive/dead image pairs at
 * random, and GameView then sets its position and speed, advances it each frame through getNextY
 * and tests touches with containsXY. Once marked dead it stops moving, and getNextY counts down
 * num instead, which GameView uses to drop the dead sprite a few frames later.
 */
package com.ralvator.kickant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

/**
 * 主角蚂蚁类
 */
public class Ant {
	private Context mContext;

	private Bitmap icon;
	private Bitmap iconDie;
    private int width;
    private int height;
    private int x;
    private int y;
    private int speed;
    private int num;
    private boolean isAlive;
    /**
     * Both arrays are read with the same random index, so entry k of the alive images pairs with
     * entry k of the dead images.
     */
    private int[] imageId = {R.drawable.ant1,R.drawable.ant2,R.drawable.ant3,R.drawable.ant4,R.drawable.ant5};
	private int[] dieImageId = {R.drawable.antdie1,R.drawable.antdie2,R.drawable.antdie3,R.drawable.antdie4,R.drawable.antdie5};

    public Ant(Context context) {
    	mContext = context;

    	Random rand = new Random();
    	int index = rand.nextInt(imageId.length);
    	icon = BitmapFactory.decodeResource(mContext.getResources(), imageId[index]);
		iconDie = BitmapFactory.decodeResource(mContext.getResources(), dieImageId[index]);
		width = icon.getWidth();
		height = icon.getHeight();
		this.speed = 5;
		this.isAlive = true;
		// num is the dead-sprite countdown: from 10, the 11th getNextY after death brings it to
		// -1, and moveAnts removes the ant.
		this.num = 10;
    }

    public Bitmap getIcon() {
    	return isAlive?icon:iconDie;
    }
    public int getNum(){
    	return this.num;
    }
    public boolean getIsAlive(){
    	return this.isAlive;
    }
    public void setIsAlive(boolean isAlive){
    	this.isAlive = isAlive;
    }
    /**
     * Called once per frame by moveAnts, which writes the result back with setY; for example, y
     * 100 with speed 5 gives 105, while a dead ant keeps its y.
     */
    public int getNextY(){
    	if(this.isAlive){
    		this.y += this.speed;
    	}else{
    		this.num -- ;
    	}
    	return this.y;
    }
    public void setSpeed(int speed){
    	this.speed = speed;
    }
    public int getX() {
    	return x;
    }
    public void setX(int x){
    	this.x = x;
    }
    public int getY() {
    	return y;
    }
    public void setY(int y){
    	this.y = y;
    }
    public int getWidth(){
    	return this.width;
    }
    public int getHeight(){
    	return this.height;
    }
    /**
     * 判断坐标是否在Ant里面
     * @param x
     * @param y
     * @return
     */
    public boolean containsXY(int x,int y){
    	// Bounds are strict, so a touch exactly on the left or top edge, or at x+width or
    	// y+height, misses.
    	if (this.x < x && this.y < y && (this.x+this.width) > x && (this.y+this.height) > y) {
    		return true;
    	}
    	return false;
    }
}
