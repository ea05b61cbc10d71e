package com.solroro.simson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric, with the stand-in server from stubs/
 * running and the setting "ipss" pointed at it, and prints what the start screen holds. Not part
 * of the test run: the README's start command calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Rule
	public AppFlow flow = new AppFlow();

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solroro.simson");
		Activity a = Robolectric.buildActivity(hal_record.class, launch).setup().get();
		System.out.println("Stand-in server: http://" + flow.server.getAddress().getHostString() + ":"
				+ flow.server.getAddress().getPort() + "/simson/");
		System.out.println("Started " + launch.getComponent().getClassName() + " on Android SDK "
				+ android.os.Build.VERSION.SDK_INT + ", its screen:");
		show(a.getWindow().getDecorView(), "  ");
	}

	static void show(View v, String indent) {
		if (v instanceof TextView)
			System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\""
					+ (((TextView) v).getHint() == null ? "" : " hint \"" + ((TextView) v).getHint() + "\""));
		else if (v instanceof ListView) {
			ListView ls = (ListView) v;
			System.out.println(indent + "ListView, " + ls.getAdapter().getCount() + " saved checklists");
			for (int i = 0; i < ls.getAdapter().getCount(); i++)
				show(ls.getAdapter().getView(i, null, ls), indent + "  ");
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				show(((ViewGroup) v).getChildAt(i), indent);
	}
}
