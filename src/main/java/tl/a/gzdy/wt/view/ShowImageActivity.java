/*
 * Shows the single image whose URL arrives in the "imageUrl" intent extra, by giving the gallery a
 * picture adapter over a one-element array.
 */
package tl.a.gzdy.wt.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.PicAdapter;
import tl.a.gzdy.wt.view.custom.MyGallery;

public class ShowImageActivity extends Activity {
	private WebView showWebView;
	private ImageView imageView;
	private MyGallery myGallery;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		String imageUrl = getIntent().getStringExtra("imageUrl");
		myGallery = (MyGallery) findViewById(R.id.pic_gallery);
		// Wrapping the URL in an array lets the array-based adapter show just this one picture.
		PicAdapter pa = new PicAdapter(this, new String[]{imageUrl});
		myGallery.setAdapter(pa);
	}
}
