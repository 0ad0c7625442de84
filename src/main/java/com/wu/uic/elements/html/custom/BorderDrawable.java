/*
 * Paints an element's border as up to four separate lines, one per side, placed on the canvas clip
 * bounds rather than on the drawable's own bounds. The colour and width of each side come from
 * that side's StrokeParam in the Border style. Each StrokeParam is applied to one shared stroke
 * paint through a small cache, so an unchanged param is not set again.
 */
package com.wu.uic.elements.html.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import com.wu.uic.elements.html.BaseItem;

public class BorderDrawable extends ShapeDrawable{
	BaseItem.ItemStyles.Border borderStyle;
	private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public BorderDrawable(BaseItem.ItemStyles.Border borderStyle) {
		super(new RectShape());
		mStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);	
		setBorder(borderStyle);
	}
	
	public Paint getStrokePaint(){
		return mStrokePaint;
	}
	
	public void setBorder(BaseItem.ItemStyles.Border borderStyle){
		this.borderStyle = borderStyle;
	}

	/**
	 * Holds the StrokeParam last copied into a paint, compared by reference, so a param object
	 * changed in place is not re-applied until clearPaintParam resets this to null.
	 */
	BaseItem.ItemStyles.StrokeParam lastSetStrokeParam = null;
	public void applyBorderPaintParam(Paint p,BaseItem.ItemStyles.StrokeParam strokeParam){
		if (lastSetStrokeParam != strokeParam){
			p.setColor(strokeParam.color);
			p.setStrokeWidth(strokeParam.width);
			lastSetStrokeParam = strokeParam;
		}
	}
	
	public void clearPaintParam(BaseItem.ItemStyles.StrokeParam strokeParam){
		lastSetStrokeParam = null;
	}

	@Override
	protected void onDraw(Shape s, Canvas c, Paint p) {
		// Lines follow the clip rectangle, and the shape and paint arguments are not used.
		Rect rc = c.getClipBounds();
		// Sides whose param is null or whose width is zero or less are skipped. The order is left,
		// top, bottom, right, so at the corners a later side draws over an earlier one.
		if (borderStyle.left != null && borderStyle.left.width > 0 ){
			applyBorderPaintParam(mStrokePaint, borderStyle.left);
			c.drawLine(rc.left, rc.top, rc.left, rc.bottom,mStrokePaint);
		}
		if (borderStyle.top != null && borderStyle.top.width > 0 ){
			applyBorderPaintParam(mStrokePaint, borderStyle.top);
			c.drawLine(rc.left, rc.top, rc.right, rc.top, mStrokePaint);
		}
		
		if (borderStyle.bottom != null && borderStyle.bottom.width > 0 ){
			applyBorderPaintParam(mStrokePaint, borderStyle.bottom);
			c.drawLine(rc.left, rc.bottom, rc.right, rc.bottom, mStrokePaint);
		}
		
		if (borderStyle.right != null && borderStyle.right.width > 0 ){
			applyBorderPaintParam(mStrokePaint, borderStyle.right);
			c.drawLine(rc.right, rc.top, rc.right, rc.bottom, mStrokePaint);
		}
	}
}
