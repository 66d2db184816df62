/*
 * Loads the rotate animation resource once and starts or clears it on whichever image view is
 * passed in; SearchStationsTask uses it to spin the refresh icon.
 */
package galririx.animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import galririx.R;

public class RefreshAnimation
{
	private Animation rotateAnimation;

	public RefreshAnimation(Context context) {
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
	}

	public void start(ImageView imageView) {
		imageView.startAnimation(rotateAnimation);
	}

	public void stop(ImageView imageView) {
		imageView.clearAnimation();
	}
}
