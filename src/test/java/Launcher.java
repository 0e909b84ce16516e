import android.graphics.*;
import android.view.View;
import android.widget.ListView;

import com.bramenix.volleycustomlistview.*;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

// Starts MainActivity as the host does, against the API stand-in at this machine's port api.port,
// and saves a picture of the screen to target/screen.png. See the README.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
	int finished;

	@Test
	public void launch() throws Exception {
		MainActivityTest.routeHttpsTo(System.getProperty("api.port"));
		((AppController) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(request -> finished++);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list);
		// the list, ticker and ad settings, then a flag a row
		MainActivityTest.await(() -> list.getCount() > 0 && finished >= 3 + list.getCount());
		MainActivityTest.run(500);
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
	}
}
