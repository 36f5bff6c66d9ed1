package com.valredor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.blemanage.BluetoothLeService;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The start: the host's part that a phone would do. It starts the replacement server with its seed, lets
 * Robolectric create the real BanTingApplication, stores the seed's staff as sign-in would, starts the screen
 * named by -Dscreen with the extras its caller sends, runs the main looper and writes a PNG of the screen and
 * the texts it shows. The phone's Bluetooth LE and the app's bound service are the host's part too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private static final List<String> PACKAGES = Arrays.asList("tasks", "myuser.healthprofile", "tips",
			"myuser.manage.glucosecontrolschedule", "myuser.manage.bmi", "myuser.manage.bloodpressure",
			"myuser.manage.dosageschedule", "myuser.manage");

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen", "TaskProcessDetailActivity");
		StubServer server = StubServer.start(StubServer.PORT);
		try {
			BanTingApplication application = (BanTingApplication) RuntimeEnvironment.getApplication();
			shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
			shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, BluetoothLeService.class),
					Robolectric.setupService(BluetoothLeService.class).onBind(new Intent()));
			SCDBHelper.getmInstance(application).getmDaoSession().getSCStaffModelDao()
					.insert(server.rows("staff").get(0).toJavaObject(SCStaffModel.class));
			SCUserModel user = server.rows("users").get(0).toJavaObject(SCUserModel.class);

			Intent intent = new Intent(application, screenClass(screen));
			intent.putExtra("taskmodel", server.rows("taskInfo").get(0).toJavaObject(SCTaskModel.class));
			intent.putExtra("glucoseControlSchedule", server.rows("glucoseControl").get(0).toJavaObject(SCGlucoseControlModel.class));
			intent.putExtra("type", "0");
			intent.putExtra("bp_mode", 1);
			intent.putExtra("glucose_control_mode", 1);
			if (screen.contains("Article")) {
				intent.putExtra("userinfo", server.rows("article").get(0).toJavaObject(SCArticleModel.class));
			} else if (screen.equals("MyUserHealthProfileActivity")) {
				intent.putExtra("userinfo", user.getUserId());
			} else {
				intent.putExtra("userinfo", user);
			}

			Activity activity = Robolectric.buildActivity(screenClass(screen).asSubclass(Activity.class), intent).setup().get();
			// 主线程时钟每步走100毫秒，服务器的回答来自其他线程
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}

			File dir = new File("target/start");
			dir.mkdirs();
			View root = activity.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(dir, screen + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			File texts = new File(dir, screen + ".txt");
			try (PrintWriter writer = new PrintWriter(texts, "UTF-8")) {
				writeTexts(root, writer);
			}
			System.out.println("screen picture: " + png.getAbsolutePath());
			System.out.println("screen texts:   " + texts.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static Class<?> screenClass(String screen) throws ClassNotFoundException {
		for (String pkg : PACKAGES) {
			try {
				return Class.forName("com.valredor.lejianbangstaff.activity." + pkg + "." + screen);
			} catch (ClassNotFoundException e) {
				// 下一个包
			}
		}
		throw new ClassNotFoundException(screen);
	}

	private static void writeTexts(View view, PrintWriter writer) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			writer.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				writeTexts(group.getChildAt(i), writer);
			}
		}
	}
}
