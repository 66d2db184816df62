/*
 * Wraps a Context that starts Play Store views and a share chooser, and reads the installed
 * version name. Each start method builds a URI or text from the package name or string resources,
 * then calls startActivity on the stored context.
 */
package galririx.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import galririx.R;

/**
 * Builds and starts the drawer's store and share intents, and reads this package's version.
 */
public class IntentManager
{
	private static final String STORE_DETAILS = "market://details?id=";
	private static final String STORE_PUBLISHER = "market://search?q=pub:";
	private static final String STORE_WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

	private Context context;

	public IntentManager(Context context)
	{
		this.context = context;
	}

	public String getAppVersion()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package manager cannot find this package, an empty string is returned instead
			// of null, so callers can show the result without checking.
			return "";
		}
	}

	public void startRateIntent()
	{
		startView(STORE_DETAILS + context.getPackageName());
	}

	public void startShareIntent()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The web store link is appended directly after the share_text resource with no separator,
		// so any space must come from the resource.
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text) + STORE_WEB_DETAILS + context.getPackageName());
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
	}

	public void startMoreAppsIntent()
	{
		startView(STORE_PUBLISHER + context.getString(R.string.publisher));
	}

	private void startView(String uri)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
