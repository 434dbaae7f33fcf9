/*
 * Draws the image as a circle that fills the view by center-cropping, with an optional stroked
 * ring around it. The border width and color are read once from XML attributes in the constructor.
 * onDraw turns the current drawable into a bitmap shader only when the drawable object changes. On
 * every draw it rescales the shader matrix to the current view size.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import tl.a.gzdy.wt.R;

/**
 * 圆形头像，可带边框（border_width、border_color）
 */
public class CircleImageView extends ImageView {

	private int borderWidth;
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix shaderMatrix = new Matrix();
	/**
	 * 当前着色用的图片及其来源
	 */
	private Bitmap bitmap;
	private Drawable source;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// 图片换了（setImageBitmap、setImageDrawable、setImageResource）才重新生成
		if (drawable != source) {
			source = drawable;
			bitmap = toBitmap(drawable);
			bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// 居中裁剪铺满
		float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);

		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The image circle is shrunk by the full border width so that the stroke does not cover
		// it.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centered on its path, so the ring is drawn at half the border width in.
			// With radius 50 and border 4, the stroke sits at 48 and spans 46 to 50, just outside
			// the image circle of radius 46.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 颜色等没有固有大小的按控件大小绘制
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return result;
	}
}
