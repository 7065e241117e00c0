/*
 * Shows a list of clips passed in through the launching intent and opens the chosen one in the
 * video player. It also lets the user send a photo, either by taking one with the camera or by
 * picking an existing image. The activity forwards its lifecycle and result callbacks here:
 * initListItems fills the list, addHandlers wires the photo button, and onActivityResult turns a
 * camera or gallery result into a PostStoryScreen launch, whose own result shows a thank-you
 * dialog. The camera result carries no image data, so startCamera stores the target Uri in
 * selectedImageUri, and the save and restore methods keep it if the activity is recreated.
 */
package tv.u.android.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.u.android.Constants;
import tv.u.android.R;
import tv.u.android.data.adapter.VideosListAdapter;
import tv.u.android.model.Clip;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.PostStoryScreen;
import tv.u.android.view.activity.SimpleVideoScreen;
import tv.u.android.view.activity.VideoPlayerScreen;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class SimpleVideoScreenController {

	private SimpleVideoScreen activity;

	/**
	 * Shared with the adapter. The click listener indexes it by position, so its order must match
	 * the adapter's items.
	 */
	private List<Clip> videos = new ArrayList<Clip>();
	private ArrayAdapter<Clip> arrayAdapter;
	private ListView listView;
	
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and post-story results
     * apart.
     */
    private static final int CAMERA_REQUEST = 4888;
    private static final int GALLERY_REQUEST = 5888;
    private static final int POST_STORY = 788;
    /**
     * Set by startCamera and read back in onActivityResult for CAMERA_REQUEST.
     */
    private Uri selectedImageUri;
	
	
	public SimpleVideoScreenController(SimpleVideoScreen activity) {
		this.activity = activity;
	}

	public void onResume()
	{
		EasyTracker.getInstance().setContext(activity);
		EasyTracker.getTracker().sendView("android_app/videos");
	}
	
	public void initTitle() {
		TextView title = (TextView)activity.findViewById(R.id.text);
		title.setText("Clips");
	}
	
	public void initListItems() {				
		// The intent must carry a "videos" list, and each of its elements is cast to Clip.
		ArrayList<Parcelable> parcelables = activity.getIntent().getParcelableArrayListExtra("videos");
        for (Parcelable  parcelable: parcelables){
        	videos.add((Clip)parcelable);
        }
		
		listView = (ListView) activity.findViewById(R.id.list_view);
		
		// The adapter is created only once and is backed by videos, so a later call reuses it.
		if(arrayAdapter == null) arrayAdapter = new VideosListAdapter(activity, R.id.list_view, videos);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
             	if(arrayAdapter.getCount() != 0){
             		Intent intent = new Intent(activity, VideoPlayerScreen.class);
             		Clip clip = videos.get(position);
             		// API 11 and above play the HLS source, and older versions get the plain
             		// source.
             		if (Build.VERSION.SDK_INT >= 11){
        				intent.putExtra("videoSource", clip.getHlsSource());
        			}
        			else{
        				intent.putExtra("videoSource", clip.getSource());
        			}
             		// Analytics label takes the form "video/<desc>/<id>".
             		EasyTracker.getTracker().sendEvent("android_app/video", "video/"+clip.getDesc()+"/"+clip.getId(),"", 0L);
             		activity.startActivity(intent);
             	}
            }
	    });
	}
	
	public void addHandlers() {
		activity.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder getImageFrom = new AlertDialog.Builder(activity);
				getImageFrom.setTitle("Send us a photo");
				final CharSequence[] opsChars = {"Take a photo", "Choose existing"};
 
				getImageFrom.setItems(opsChars, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into opsChars: 0 opens the camera and 1 opens a
						// content picker for images.
						if(which==0){
							startCamera();
						}
						else if(which==1){
			                Intent intent = new Intent();         
			                intent.setType("image/*"); 
			                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Constants.MAX_FILE_SIZE); 
			                intent.setAction(Intent.ACTION_GET_CONTENT);   
			                activity.startActivityForResult(Intent.createChooser(intent, "Choose via"), GALLERY_REQUEST);
						}
						
						dialog.dismiss();
					}
				});
				getImageFrom.create().show();                            
			}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, including a cancelled post-story, are ignored.
		if(resultCode==Activity.RESULT_OK){
            Intent intent = new Intent(this.activity, PostStoryScreen.class);
            // The camera writes to the file chosen in startCamera, so the Uri comes from
            // selectedImageUri rather than from data.
            if(requestCode==CAMERA_REQUEST){
                       intent.putExtra("imageUri", selectedImageUri);
            }
            else{
                if(requestCode==GALLERY_REQUEST){
                    Uri selectedImage = data.getData(); 
                               intent.putExtra("imageUri", selectedImage);
                }
           }           
            // An OK post-story result only thanks the user. Every other OK result launches
            // PostStoryScreen. A request code other than the camera or gallery codes reaches this
            // branch without an imageUri extra.
            if(requestCode==POST_STORY){
            	Utils.showSimpleDialog(activity, "Thank you for sharing your story.");
            }
            else{
            	this.activity.startActivityForResult(intent, POST_STORY);
            }
            
	}
}
    
    public void startCamera(){
		// The name is the current time in milliseconds as a decimal string, so photos taken at
		// different milliseconds get different files.
		String fileName = "" + (new Date()).getTime();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo;
		// Uses external storage when it is mounted, and otherwise the app's cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				photo = new File(Environment.getExternalStorageDirectory(),  fileName);
		} 
		else {
				photo = new File(activity.getCacheDir(), fileName); 
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Constants.MAX_FILE_SIZE); 
		// Kept for onActivityResult, because the camera returns no Uri for EXTRA_OUTPUT captures.
		selectedImageUri = Uri.fromFile(photo); 
		activity.startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * The activity may be recreated while the camera is in front; the photo's location is kept
     * with its saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("selectedImageUri", selectedImageUri);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Puts back the Uri stored by onSaveInstanceState; it is null if none was saved.
        selectedImageUri = savedInstanceState.getParcelable("selectedImageUri");
    }


}
