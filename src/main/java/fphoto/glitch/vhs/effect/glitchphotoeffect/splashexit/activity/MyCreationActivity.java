/*
 * Builds the list of saved JPEG paths once in onCreate and hands it to MycreationAdapter, whose
 * item callbacks come back here with a position. Open passes the path at that position to
 * SaveActivity as "savePath", share goes through Common.shareImage, and delete drops the path from
 * images, removes the file and refreshes the adapter.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.adapter.MycreationAdapter;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the JPEGs that the editor saved in Pictures/Glitch Photo Effect, newest first, with open,
 * share and delete.
 */
public class MyCreationActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {
    private final ArrayList<String> images = new ArrayList<>();
    private MycreationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // listFiles returns null when the folder is missing or cannot be read, which leaves images
        // empty and the list blank.
        File[] files = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Glitch Photo Effect").listFiles();
        if (files != null) {
            // Sorting by path and then reversing gives descending name order, e.g. a.jpg, b.jpg
            // becomes b.jpg, a.jpg.
            Arrays.sort(files);
            for (File file : files) {
                // Only regular files with a lowercase .jpg suffix are kept, so .JPG or .png files
                // are skipped.
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    images.add(file.getAbsolutePath());
                }
            }
            Collections.reverse(images);
        }
        adapter = new MycreationAdapter(this, this, images);
        RecyclerView rvMyCreation = findViewById(R.id.rvMyCreation);
        rvMyCreation.setLayoutManager(new LinearLayoutManager(this));
        rvMyCreation.setAdapter(adapter);
    }

    @Override
    public void OnGalleyImageItemClick(int pos) {
        startActivity(new Intent(this, SaveActivity.class).putExtra("savePath", images.get(pos)));
    }

    @Override
    public void OnGalleyShareItemClick(int pos) {
        Common.shareImage(this, images.get(pos));
    }

    @Override
    public void OnGalleyDeleteItemClick(int pos) {
        // The path is removed from the list before its file is deleted; the boolean from delete is
        // ignored, so the row goes even if the file stays.
        new File(images.remove(pos)).delete();
        adapter.notifyDataSetChanged();
    }
}
