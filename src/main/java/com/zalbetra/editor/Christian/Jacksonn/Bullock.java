/*
 * Adapter that shows one font preview per Zach entry and applies the chosen font to the current
 * design. Each row looks for pr.png inside the entry's folder under external storage. Tapping a
 * row saves the folder name as FontsID in Rukh and re-runs Drew's masking for the stored user
 * name, choosing the square or portrait variant by Drew.flag.
 */
package com.zalbetra.editor.Christian.Jacksonn;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Christian.Brucee.Drew;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Wilsonnb.Zach;

import java.io.File;
import java.util.ArrayList;

public class Bullock extends RecyclerView.Adapter<Bullock.MyViewHolder> {
    ArrayList<Zach> arrayList;
    Context mContext;
    /**
     * Computed once at construction; onBindViewHolder recomputes the same root for the preview,
     * while the click handler uses this field.
     */
    String path = Environment.getExternalStorageDirectory().toString();
    Rukh appPrefs;

    public Bullock(ArrayList<Zach> arrayList, Context mcontext) {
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
    public void onBindViewHolder(Bullock.MyViewHolder holder, int position) {
        try {

            // For folder name F, the preview is read from the external storage root + SDCardPath +
            // AssFonts + F + "/pr.png", and only when Jenniferr.isFileFound reports the file
            // present.
            String FolderName = arrayList.get(position).getDirName();
            String FileName = "pr.png";

            if (Jenniferr.isFileFound(Jenniferr.AssFonts + FolderName, FileName)) {
                String path = Environment.getExternalStorageDirectory().toString();
                File file = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts + FolderName + "/" + FileName);
                Uri bmpUriFrame = Uri.fromFile(file);
                holder.imgStickerIcon.setImageURI(bmpUriFrame);
            }
            // The tag holds the adapter position as a string, so position 3 is tagged "3".
            holder.imgStickerIcon.setTag(position + "");
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only an existing font folder is saved and applied; a missing one leaves
                        // FontsID and the design unchanged.
                        File file = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts + arrayList.get(position).getDirName());
                        if (file.exists()) {
                            appPrefs.setFontsID(arrayList.get(position).getDirName());
                            // A Drew.flag of "S" selects DoMasking and any other value selects
                            // DoMaskingPortrait. The name is lowercased, so "SAM" saved by Lees is
                            // passed as "sam".
                            if (Drew.flag.equals("S")) {
                                Drew.DoMasking(appPrefs.getUserName().toLowerCase());
                            } else {
                                Drew.DoMaskingPortrait(appPrefs.getUserName().toLowerCase());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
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
