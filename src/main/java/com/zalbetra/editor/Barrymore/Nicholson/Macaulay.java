/*
 * Shows each Bill in appList as one horizontal item: an icon loaded with Picasso and the app's
 * name below it. onCreateViewHolder inflates the item layout, and MyviewHolder looks up its three
 * views once per holder. onBindViewHolder fills those views for a position and makes both the
 * image and the extra text view pass that item's package name to Murray.getApp. The adapter stores
 * the list reference it is given, so getItemCount follows the list's current size.
 */
package com.zalbetra.editor.Barrymore.Nicholson;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.editor.Barrymore.Haasan.Bill;
import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.R;

import java.util.ArrayList;

public class Macaulay extends RecyclerView.Adapter<Macaulay.MyviewHolder>
{
    Context context;
    ArrayList<Bill> appList;

    public Macaulay(ArrayList<Bill> apps, Context ctx)
    {
        appList = apps;
        context = ctx;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image, parent, false);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position)
    {
        // Any exception here, such as a position outside appList, is printed, and the rest of the
        // binding for that holder is skipped.
        try
        {
            // The icon URL is a plain concatenation with no separator added, so PreviewURL and the
            // icon value must join into a full address as they stand.
            Picasso.with(context).load(Murray.PreviewURL + appList.get(position).getIcon()).into(holder.imageView);
            holder.text_app_name.setText(appList.get(position).getAppName());
            // Both listeners look up appList when clicked, using the position captured at bind
            // time.
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Murray.getApp(context, appList.get(position).getPackageName());
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Murray.getApp(context, appList.get(position).getPackageName());
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return appList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Only text_app_name gets text during binding; textView only gets a click listener.
         */
        TextView textView,text_app_name;
        ImageView imageView;
        public MyviewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            text_app_name = (TextView) itemView.findViewById(R.id.text_app_name);
            textView =  (TextView) itemView.findViewById(R.id.text_horizontal_image);
        }
    }
}
