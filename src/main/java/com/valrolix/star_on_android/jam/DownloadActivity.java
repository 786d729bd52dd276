/*
 * Runs the update download of one installed application as an activity. onCreate reads the
 * StarAppTag extra, opens a JamService and starts an AppDownloader, a Downloader subclass. That
 * subclass fetches over HttpURLConnection, asks the user through the blocking
 * Util.showChoiceDialog whenever continueWaiting is called, and on success writes the JAR, ADF and
 * images under the private apps directory before adding the new tag to StarDatabase. onFinished
 * posts to the UI thread, where showResult replaces the progress dialog with a result dialog.
 * onDestroy cancels the downloader, then closes the JamService they share.
 */
package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarDatabase;
import com.valrolix.star_on_android.internal.Util;
import com.valrolix.star_on_androidAppDescriptor;
import com.valrolix.star_on_androidll;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of an installed application: started with the application's
 * StarAppTag, it shows the progress, asks the user where the Downloader waits, and offers
 * to start the application when it is stored.
 */
public class DownloadActivity extends Activity {
    /** Memory given to the JAM engine for one download. */
    private static final int AMS_MEMORY_SIZE = 1024 * 1024;
    /**
     * Used for both the connect and the read timeout of every request, so one stalled read fails
     * after 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * Name passed to getDir; every downloaded file lands in that private directory.
     */
    private static final String APP_DIR = "apps";

    private StarAppTag target;
    private JamService jamService;
    private AppDownloader downloader;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a tag there is nothing to update, so the activity closes at once.
        target = getIntent().getParcelableExtra(star_on_androidll.regionMatches("", 3));
        if (target == null) {
            finish();
            return;
        }
        jamService = JamService.create(AMS_MEMORY_SIZE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(target.getName());
        progressDialog.setMessage(getText(R.string.downloading_message));
        // Cancelling the progress dialog only finishes the activity; onDestroy then cancels the
        // download.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        progressDialog.show();

        // The descriptor's URL, and the ADF's URL that takes priority over the one it names.
        downloader = new AppDownloader(jamService, target.getXJamUrl(), target.getUrl());
        downloader.start();
    }

    @Override
    protected void onDestroy() {
        // The downloader is cancelled before the JamService it was given is closed.
        if (downloader != null) {
            downloader.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (jamService != null) {
            jamService.close();
        }
        super.onDestroy();
    }

    /**
     * Asks the user on the UI thread and blocks the calling thread until the dialog closes.
     *
     * @return true if the user agreed
     */
    private boolean confirm(int message) {
        // The first string labels the positive button and the second the negative one; the neutral
        // slot is null and so omitted. Only the positive button yields 0, while the negative
        // button gives 2 and a cancelled dialog gives -1, both false. showChoiceDialog waits for
        // the user, so confirm must not run on the UI thread.
        String[] choice = getResources().getStringArray(R.array.download_userconfirm_adf);
        return Util.showChoiceDialog(this, target.getName(), getText(message),
                new CharSequence[] { choice[0], null, choice[1] }) == 0;
    }

    private void showResult(int resultCode) {
        // The progress dialog is dismissed first, so it never stays on screen after a result.
        progressDialog.dismiss();
        // If the user already cancelled, no result dialog is shown.
        if (isFinishing()) {
            return;
        }
        final StarAppTag tag = downloader.appTag;
        String[] choice = getResources().getStringArray(R.array.download_userconfirm_result);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        // Success needs both result code 0 and a stored tag; anything else takes the failure
        // branch, which shows the code.
        if (resultCode == 0 && tag != null) {
            builder.setTitle(R.string.download_complete_title)
                .setMessage(R.string.download_userconfirm_invoke)
                .setPositiveButton(choice[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), FileChooser.class);
                        intent.putExtra(star_on_androidll.regionMatches("", 54), tag);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing FileChooser in the
                        // task, delivering the tag to it rather than stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
        } else {
            builder.setTitle(target.getName())
                .setMessage(getString(R.string.download_failed_message, resultCode));
        }
        // The dialog cannot be cancelled, so one of its buttons must close it; the negative button
        // finishes in both cases.
        builder.setNegativeButton(choice[1], close).show();
    }

    /** The Downloader that fetches over HTTP, asks through this screen and stores in StarDatabase. */
    private class AppDownloader extends Downloader {

        AppDownloader(JamService jamService, String url, String jarUrl) {
            super(jamService, url, jarUrl, false);
        }

        @Override
        public StarDatabase getDatabase() {
            return StarDatabase.getInstance(getApplicationContext());
        }

        @Override
        public Activity getActivity() {
            return DownloadActivity.this;
        }

        @Override
        public void onFinished(final int resultCode) {
            // onFinished may arrive off the UI thread, and dialogs must be built on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult(resultCode);
                }
            });
        }

        @Override
        public byte[] downloadBytes(URL url, int hash, boolean pinfo) throws IOException {
            // hash and pinfo are not used by this implementation.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                int status = connection.getResponseCode();
                // Any status but 200 fails the download with the URL and status in the message.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException(url + ": HTTP " + status);
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream; with a non-empty buffer it never
                // returns 0, so the loop ends only at the end.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                return out.toByteArray();
            } finally {
                // The connection is released whether the body was read or an exception was thrown.
                connection.disconnect();
            }
        }

        @Override
        public byte[] downloadEncrypted(URL url, int hash, boolean pinfo, int requestID,
                String requestName) throws IOException {
            byte[] plain = star_on_androidAppDescriptor.decryptPayload(requestID, requestName,
                    downloadBytes(url, hash, pinfo));
            // A null result from decryptPayload is turned into an IOException carrying the URL.
            if (plain == null) {
                throw new IOException(url.toString());
            }
            return plain;
        }

        /**
         * Fetches the JAR that the ADF names, keeps it and the ADF in the application's
         * directory and stores the new tag in place of the installed one.
         */
        @Override
        public StarAppTag downloadTag() throws IOException {
            // The installed entry, found by ADF URL, supplies the per-user flags carried over
            // below.
            StarAppTag installed = getDatabase().getStarAppTag(adfInfo.getUrl());
            // The same ADF URL always yields the same base name, so an update overwrites the old
            // files. A negative hash prints as eight hex digits: -1 gives ffffffff.
            String name = Integer.toHexString(adfInfo.getUrl().hashCode());
            File dir = getDir(APP_DIR, MODE_PRIVATE);
            byte[] jarData = downloadBytes(resolveJarUrl(), 0, false);
            File jar = save(new File(dir, name + ".jar"), jarData);
            File adf = save(new File(dir, name + ".jam"), adfInfo.exportAdf());

            // The draw area packs two values into one int. For example, 0x00F000F0 splits into
            // {240, 240} through the high and low 16 bits.
            int area = adfInfo.getDrawArea();
            StarAppTag tag = new StarAppTag(0, adfInfo.getAppType(), adfInfo.getAppName(),
                    adfInfo.getUrl(), null, Uri.fromFile(adf), null, Uri.fromFile(jar), null, null, null,
                    adfInfo.getJarSize(), adfInfo.getSpSize(), new int[] { area >> 16, area & 0xffff },
                    adfInfo.getLastModified());
            tag.setCpName(adfInfo.getCpName());
            tag.setAppVersion(adfInfo.getAppVer());
            tag.setProfile(adfInfo.getProfileVer());
            tag.setAllowLaunchedURL(adfInfo.getAllowLaunchedUrl());
            tag.setTrustedAPID(adfInfo.getTrustedApid());
            tag.setMessageCode(adfInfo.getMessageCode());
            tag.setUseStorage(adfInfo.hasUseStorageFlag());
            tag.setAdfFlags(adfInfo.getFlags());
            // An existing install keeps its own flags; a first install starts from the ADF's
            // flags.
            tag.setAdfFlagsIndv(installed != null ? installed.getAdfFlagsIndv() : adfInfo.getFlags());
            // Without an SDF, the SDF flags are left at the tag's defaults.
            if (sdfInfo != null) {
                tag.setSdfFlags(sdfInfo.getFlags());
                tag.setSdfFlagsIndv(installed != null ? installed.getSdfFlagsIndv() : sdfInfo.getFlags());
            }
            tag.setExpansionOption(appDescriptor.getExpansionOption());
            // url is the descriptor URL given as the first constructor argument, stored so later
            // updates can find it.
            tag.setXJamUrl(url);
            tag.setInstallTime(System.currentTimeMillis());
            tag.setDownloaded(true);
            JamService.JarHandle jarHandle = jamService.openJar(jarData);
            // The JAR is opened once for both image sets and closed after them.
            tag.setIconUris(saveImages(jarHandle, adfInfo.getIconNames(), dir, name + ".icon"));
            tag.setTitleUris(saveImages(jarHandle, adfInfo.getMainTitleNames(), dir, name + ".title"));
            jarHandle.close();
            // The tag returned is the one the database stored, not necessarily the object built
            // here.
            return getDatabase().addApplication(tag);
        }

        /** Keeps each named image of the JAR beside it; one the JAR lacks gets no URI. */
        private Uri[] saveImages(JamService.JarHandle jarHandle, String[] names, File dir,
                String prefix) throws IOException {
            // Null names give an empty array.
            Uri[] uris = new Uri[names != null ? names.length : 0];
            for (int i = 0; i < uris.length; i++) {
                // A resource missing from the JAR leaves a null entry at its index, so of three
                // names with the second missing, only files prefix0 and prefix2 are written.
                byte[] image = jarHandle.getResource(names[i]);
                if (image != null) {
                    uris[i] = Uri.fromFile(save(new File(dir, prefix + i), image));
                }
            }
            return uris;
        }

        private File save(File file, byte[] data) throws IOException {
            OutputStream out = new FileOutputStream(file);
            // The stream is closed even when the write fails.
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file;
        }

        /** Asks about the first condition the Downloader waits on, and clears it if the user agrees. */
        @Override
        public boolean continueWaiting() {
            // Only one condition is asked about per call, in this priority: not executable, then
            // needs update, then pending flags.
            int message = notExecutable ? R.string.download_userconfirm_overwrite
                    : needsUpdate ? R.string.download_userconfirm_update
                    : R.string.download_usercomfirm_cooperate;
            // Declining leaves the condition set and tells the Downloader to stop waiting.
            if (!confirm(message)) {
                return false;
            }
            // Only the condition just confirmed is cleared, so the next call asks about the next
            // one still set.
            if (notExecutable) {
                notExecutable = false;
            } else if (needsUpdate) {
                needsUpdate = false;
            } else {
                hasPendingFlags = false;
            }
            return true;
        }
    }
}
