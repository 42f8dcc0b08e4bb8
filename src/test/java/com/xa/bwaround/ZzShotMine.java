package com.xa.bwaround;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzShotMine extends ServerTestBase {
	void shot(Class<? extends Activity> c, String n) throws Exception {
		Activity a = Robolectric.buildActivity(c).setup().visible().get();
		settle();
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("/tmp/dbg/" + n + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
	@Test
	public void t() throws Exception {
		AroundApplication.getSettings().setUserId("u2");
		AroundApplication.getSettings().setUserName(MERCHANT_NAME);
		AroundApplication.getSettings().setUserTypt("MERCHANT");
		AroundApplication.getSettings().setMerchantId("m1");
		SellerTest.memberOrders();
		shot(com.xa.bwaround.activity.SellerCenterActivity.class, "center");
		shot(com.xa.bwaround.activity.SellerInfoActivity.class, "info");
		shot(com.xa.bwaround.activity.SellerAllProduct.class, "products");
		shot(com.xa.bwaround.activity.SellerAllOrder.class, "orders");
		shot(com.xa.bwaround.activity.TongZhiActivity.class, "tongzhi");
		shot(com.xa.bwaround.activity.SettingActivity.class, "setting");
		shot(com.xa.bwaround.activity.AboutActivity.class, "about");
		shot(com.xa.bwaround.activity.FeedbackActivity.class, "feedback");
		shot(com.xa.bwaround.panning.PanningActivity.class, "panning");
	}
}
