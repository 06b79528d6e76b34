/*
 * For each Zach, decodes one preview from assets at root folder, folder and image name. A tap
 * stores the row's position as BackgroundId in Rukh and asks Drew to redraw with the lowercased
 * user name. Drew.DoMasking is used when Drew.flag is "S", and DoMaskingPortrait otherwise.
 */
package com.zalbetra.editor.Christian.Jacksonn;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Christian.Brucee.Drew;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Wilsonnb.Zach;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists one preview per background from the Zach items, read from assets. Tapping a preview
 * applies that background in Drew.
 */
public class Sandra extends RecyclerView.Adapter<Sandra.MyViewHolder> {
    ArrayList<Zach> arrayList;
    Context mContext;
    Rukh appPrefs;

    public Sandra(ArrayList<Zach> arrayList, Context mcontext) {
        this.arrayList = arrayList;
        mContext = mcontext;
        appPrefs = new Rukh(mcontext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fonts_thme_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            Zach background = arrayList.get(position);
            // Path example: root "A", folder "B", image "c.png" gives the asset "A/B/c.png".
            InputStream is = mContext.getAssets().open(background.getRootDirName() + "/" + background.getDirName() + "/" + background.getImageName());
            holder.imgStickerIcon.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is replaced on every bind and captures the position of this bind.
        holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position indexes Drew's background and frame lists, which share the
                    // asset order of these previews.
                    appPrefs.setBackgroundId(position + "");
                    // A null Drew.flag throws here; the catch below swallows it after BackgroundId
                    // is already stored, and nothing is redrawn.
                    if (Drew.flag.equals("S")) {
                        // With no stored user name, "" is passed.
                        Drew.DoMasking(appPrefs.getUserName().toLowerCase());
                    } else {
                        Drew.DoMaskingPortrait(appPrefs.getUserName().toLowerCase());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgStickerIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);
        }
    }
}
