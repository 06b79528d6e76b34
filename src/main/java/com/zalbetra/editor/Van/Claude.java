/*
 * A RecyclerView adapter that shows at most ten Sigourney items as a square icon with the app name
 * below it. The icon side is one fifth of the display width, which the constructor reads from the
 * hosting Activity. Each icon is loaded by Picasso from Murray.PreviewURL joined to the item's
 * icon value. Tapping either the icon or the name passes that item's package name to
 * Murray.getApp.
 */
package com.zalbetra.editor.Van;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.Barrymore.Haasan.Sigourney;
import com.zalbetra.editor.R;

import java.util.ArrayList;

public class Claude  extends RecyclerView.Adapter<Claude.MyviewHolder> {

    Context context;
    ArrayList<Sigourney> appList;
    int DisplayWidth;
    Activity activity;

    /**
     * The context must be an Activity for the width to be read. Any other context makes the cast
     * throw, the exception is swallowed, and DisplayWidth stays 0, so every icon gets 0 × 0 layout
     * params.
     */
    public Claude(ArrayList<Sigourney> appList, Context context) {
        this.appList = appList;
        this.context = context;
        try {
            activity = (Activity) this.context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
        } catch (Exception e) {
        }
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_adapter, parent, false);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {

        try {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.blinking_animation);

            // Integer division gives the square side. For example, a 1080 px display gives 216 ×
            // 216 and a 720 px display gives 144 × 144.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth / 5, DisplayWidth / 5);
            holder.imageView.setLayoutParams(layoutParams);
            holder.imageView.setAnimation(animation);
            // The URL is PreviewURL with getIcon() appended directly; no separator is added here.
            Picasso.with(context).load(Murray.PreviewURL + appList.get(position).getIcon()).into(holder.imageView);
            holder.textView.setText(appList.get(position).getAppName());

            // Both listeners capture the position from bind time and index appList again when
            // clicked.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Murray.getApp(context, appList.get(position).getPackageName());
                }
            });
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Murray.getApp(context, appList.get(position).getPackageName());
                }
            });

        } catch (Exception ex) {
            // A failure while binding is only logged, so the row keeps whatever its recycled views
            // already showed.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // This caps the row count at ten. A list of 25 shows its first 10 items, and a list of 3
        // shows all 3.
        return appList.size() < 10 ? appList.size() : 10;
    }

    /**
     * Holds the icon and label looked up once from more_app_adapter.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public MyviewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text_horizontal_image);
        }
    }
}
