/*
 * Draws a shape filled with the drawable's own paint, then outlines it with a separate stroke
 * paint whose colour and width are set at construction and can be changed through getStrokePaint.
 */
package com.wu.uic.elements.html.custom;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class StrokeDrawable extends ShapeDrawable{
	
	Paint strokepaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
	
	public StrokeDrawable(Shape s, int strokeColour, float strokeHeight) {
		super(s);
		strokepaint.setStyle(Paint.Style.STROKE);
		strokepaint.setStrokeWidth(strokeHeight);
		strokepaint.setColor(strokeColour);
	}
	
	public Paint getStrokePaint(){
		return strokepaint;
	}


	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint fillpaint) {
		shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
		shape.draw(canvas, fillpaint);
		float s = strokepaint.getStrokeWidth();
		Matrix matrix = new Matrix();
		// Shrinks the drawing by half the stroke width on each side so the centred stroke stays
		// inside; with width 4 and a 100x50 clip, the outline runs from 2 to 98 by 2 to 48.
		matrix.setRectToRect(new RectF(0,0,canvas.getClipBounds().right,canvas.getClipBounds().bottom),
				new RectF(s/2,s/2,canvas.getClipBounds().right - s/2,canvas.getClipBounds().bottom - s/2),
				Matrix.ScaleToFit.FILL);
		canvas.concat(matrix);
		shape.draw(canvas, strokepaint);
	}
	
}
