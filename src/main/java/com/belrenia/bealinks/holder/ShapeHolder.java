/*
 * Pairs a ShapeDrawable with an x/y position and a paint so callers can place and resize a shape;
 * the position starts at 0,0.
 */
package com.belrenia.bealinks.holder;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

public class ShapeHolder {
	private float positionX = 0;
    private float positionY = 0;
    private Paint paint;
    private ShapeDrawable shapeDrawable;
    private float scale = 1f;

    public ShapeHolder(ShapeDrawable shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }

    public void setPaint(Paint value) {
        paint = value;
    }

    public void setPositionX(float value) {
        positionX = value;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionY(float value) {
        positionY = value;
    }

    public float getPositionY() {
        return positionY;
    }

    public ShapeDrawable getShapeDrawable() {
        return shapeDrawable;
    }
    
    /**
     * Width, height and setSize all go through the drawable's Shape, so the drawable must carry a
     * non-null shape before these are called.
     */
    public float getWidth(){
    	return shapeDrawable.getShape().getWidth();
    }
    public float getHeight(){
    	return shapeDrawable.getShape().getHeight();
    }
    public void setSize(float width,float height){
    	shapeDrawable.getShape().resize(width, height);
    }

}
