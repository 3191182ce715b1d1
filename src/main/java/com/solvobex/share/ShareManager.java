/*
 * getInstance lazily creates one shared instance, and the mActivity that initContext sets starts
 * both intents. systemShare picks its content type by whether the picture file exists.
 */
package com.solvobex.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Starts the system share chooser and the mail app. initContext must run first.
 */
public class ShareManager
{
	private static String TAG = ShareManager.class.getSimpleName();
	private static ShareManager mInstance = null;
	private Activity mActivity;

	public static ShareManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ShareManager();
		}
		return mInstance;
	}

	public void initContext(Activity activity)
	{
		mActivity = activity;
	}

	public void systemShare(String picFileName, String message)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		File picFile = new File(picFileName);
		// The picture is attached only when the file exists; otherwise the share carries the
		// message alone as plain text.
		if (picFile.exists())
		{
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));
			intent.setType("image/*");
		}
		else
		{
			Log.i(TAG, "no picture at " + picFileName + ", sharing the text");
			intent.setType("text/plain");
		}
		// With a null title the chooser shows its default title.
		mActivity.startActivity(Intent.createChooser(intent, null));
	}

	public void sendEmail(String address, String title, String body)
	{
		// The mailto: Uri limits the choice to mail apps; the same address also goes into
		// EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		mActivity.startActivity(intent);
	}
}
