/*
 * Custom View that, on each draw, fills and strokes one path in a color from resources: an arc
 * along the oval inscribed in the view's bounds, plus a short horizontal segment beyond its right
 * edge.
 */
package com.ixronia.song.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixronia.song.R;

public class ChordView extends View {
	Context context;

	public ChordView(Context context) {
		super(context);
		this.context = context;
	}

	// Draws the lower arc of the view's bounds plus a short chord segment to the right.
	private void PaintArc(Canvas canvas) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(2);

		p.setColor(ContextCompat.getColor(context, R.color.media_shadow_color));
		RectF rectf = new RectF(0, 0, getWidth(), getHeight());

		Path pp = new Path();
		pp.setFillType(Path.FillType.EVEN_ODD);
		// Angles run clockwise from the right-hand horizontal, so starting at 23 and sweeping 134
		// covers 23° to 157°, below the oval's center.
		pp.addArc(rectf, 23, 134);
		float mGamma = rectf.height() / 4;
		float mChord = rectf.width();
		pp.moveTo(mChord, mGamma);
		pp.lineTo(mChord + 20, mGamma);
		pp.close();
		canvas.drawPath(pp, p);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		PaintArc(canvas);
	}
}
