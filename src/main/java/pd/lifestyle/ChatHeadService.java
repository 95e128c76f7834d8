/*
 * Adds one image view as a non-focusable overlay window when the service starts and removes it
 * when the service is destroyed. The chatHead field marks whether the bubble is up. START_STICKY
 * asks the system to recreate the service after it is killed, and the new instance adds the bubble
 * again.
 */
package pd.lifestyle;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdalio.fbtextstyler.R;
import com.obdalio.fbtextstyler.Text_Styler;

/**
 * The chat-head bubble of bubble mode: while the service runs, a bubble floats over other apps,
 * and a tap on it opens Text_Styler.
 */
public class ChatHeadService extends Service {
    WindowManager windowManager;
    ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the bubble is up shows no second one.
        if (chatHead == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            chatHead = new ImageView(this);
            chatHead.setImageResource(R.drawable.chathead);
            chatHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A service has no task of its own, so the activity needs NEW_TASK to start.
                    startActivity(new Intent(ChatHeadService.this, Text_Styler.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            // From Android O, windows over other apps need the application overlay type; earlier
            // versions use the phone type.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Pinned to the top-left corner, 100 pixels down.
            params.y = 100;
            windowManager.addView(chatHead, params);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guarded so that a destroy with no bubble up skips removeView.
        if (chatHead != null) {
            windowManager.removeView(chatHead);
            chatHead = null;
        }
        super.onDestroy();
    }
}
