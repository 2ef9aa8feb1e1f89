/*
 * Starts choosing a backup file to import. It asks the package manager for every activity that
 * handles GET_CONTENT for any type. If the system documents UI is among them, it builds an
 * explicit intent for each other app and shows them in a chooser, whose result reaches the
 * activity with request code 101. Otherwise it pushes an in-app backup file dialog onto both the
 * fragment stack and the support back stack.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ImportClickListener implements View.OnClickListener {
    final ImportDatabaseFragment fragment;
    ImportClickListener(ImportDatabaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_GET_CONTENT);
        shareIntent.setType("*/*");
        List<ResolveInfo> resInfo = fragment.getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);


        if (!resInfo.isEmpty()) {

            for (ResolveInfo info : resInfo) {

                if(info.activityInfo.packageName.equals("com.android.documentsui")){

                    // The break below ends the outer loop right after this removal, so iteration
                    // does not go on over the changed list.
                    resInfo.remove(info);
                    // Build a GET_CONTENT intent for every remaining app that can handle it
                    for (ResolveInfo resolveInfo : resInfo) {
                        Intent targetedShareIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        targetedShareIntent.setClassName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                        targetedShareIntents.add(targetedShareIntent);
                    }

                    break;
                }

            }
        }
        // The list is empty both when the documents UI was not found and when it was the only
        // match.
        if (!targetedShareIntents.isEmpty()) {

            ((PasswordCreatorActivity)fragment.getActivity()).ignorePause = true;
            // The first intent becomes the chooser's main target, and the rest are offered as
            // extra initial intents.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), fragment.getResources().getString(R.string.select_database));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            fragment.getActivity().startActivityForResult(chooserIntent, 101);
        }
        else{
            // No app other than the system picker handles GET_CONTENT, so the in-app backup dialog
            // is shown. It is pushed under the same tag used for the fragment.
            fragment.fragmentStack.push(11, "ChooseBackupFileDialogFragment");
            fragment.getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content, ChooseBackupFileDialog.newInstance(), "ChooseBackupFileDialogFragment").addToBackStack("Dialog").commit();
        }

    }
}
