/*
 * Shows one file's details in a dialog: date, size, path and, when present, resolution. The file
 * description is kept in the fragment's argument bundle under "file_description", so the dialog
 * can still find it after the fragment manager recreates it through the public no-argument
 * constructor. onCreateView inflates the layout and passes it to bindDetails, which reads the
 * description back from the arguments and fills the views. onStart then sizes the window, since
 * the window only takes its final layout once the dialog is shown.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.adapters.fragmentdialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import lib.feature.core.mediacleaner.databinding.FileDetailBinding;
import lib.feature.core.mediacleaner.social.model.file.FileDescription;
import com.security.scanner.notification.FileSizeFormatter;

public final class FileDetailDialog extends DialogFragment {
   /**
    * Filled in bindDetails from the arguments, not in the constructor, so it is set again after
    * the fragment is recreated.
    */
   private FileDescription fileDescription;

   /** For the fragment manager, which recreates the dialog from its arguments. */
   public FileDetailDialog() {
      super();
   }

   /**
    * Stores the description in the arguments, not a field, so it survives recreation; the
    * description must be Serializable for putSerializable.
    */
   public FileDetailDialog(FileDescription fileDescription) {
      super();
      Bundle arguments = new Bundle();
      arguments.putSerializable("file_description", fileDescription);
      this.setArguments(arguments);
   }

   private final void bindDetails(FileDetailBinding binding) {
      // requireArguments throws IllegalStateException if the dialog was built with the no-argument
      // constructor and never given arguments.
      fileDescription = (FileDescription) requireArguments().getSerializable("file_description");
      TextView date = binding.tvDate;
      FileSizeFormatter formatter = FileSizeFormatter.INSTANCE;
      date.setText(formatter.formatDate(fileDescription.getDate()));
      TextView size = binding.tvFileSize;
      size.setText(formatter.formatSize(fileDescription.getSize()));
      TextView path = binding.tvPath;
      path.setText(fileDescription.getPath());
      if (fileDescription.getResolution() != null) {
         TextView resolution = binding.tvResolution;
         resolution.setText(fileDescription.getResolution());
      } else {
         // No resolution for this file: hide the whole resolution row
         ImageView resolutionIcon = binding.ivResolution;
         resolutionIcon.setVisibility(View.GONE);
         TextView resolutionCaption = binding.tvResolutionCaption;
         resolutionCaption.setVisibility(View.GONE);
         TextView resolution1 = binding.tvResolution;
         resolution1.setVisibility(View.GONE);
      }

      binding.btnClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FileDetailDialog.this.dismiss();
         }
      });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
         // A ColorDrawable of 0 is fully transparent, so the dialog's default window background
         // does not show around the inflated layout.
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

      // attachToRoot is false because the fragment attaches the returned root view itself.
      FileDetailBinding binding = FileDetailBinding.inflate(this.getLayoutInflater(), container, false);
      this.bindDetails(binding);
      return binding.getRoot();
   }

   @Override
   public void onStart() {
      super.onStart();
      Resources resources = this.getResources();
      // The dialog takes 85% of the screen width
      double dialogWidth = (double)resources.getDisplayMetrics().widthPixels * 0.85;
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
         // -2 is WRAP_CONTENT, so the height follows the content; for example, a 1080 px wide
         // screen gives a 918 px wide dialog.
         window.setLayout((int)dialogWidth, -2);
      }

   }
}
