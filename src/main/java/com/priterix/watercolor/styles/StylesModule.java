/*
 * Turns a local image into a styled copy through a remote filter service and caches the results as
 * files in a session folder. getStyles fetches the style list once and keeps it for getStyle.
 * loadStyle returns a cached file when it has one. Otherwise it starts a background
 * ProcessingTask, which creates or refilters a job, polls it, downloads the result and reports
 * progress, success or error to the listener. The first finished job's id is kept in savedJobId,
 * so later loads send only a style id for that job instead of uploading the image again.
 */
package com.priterix.watercolor.styles;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.priterix.watercolor.di.AppModule;
import com.priterix.watercolor.edit.listener.StyleListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StylesModule implements StylesSource {
    protected FilterApi api;

    /**
     * This stays null until a fetch succeeds, so after a failed fetch the next getStyles call
     * tries the network again.
     */
    private List<Style> styles;
    /**
     * A value of -1 means no job is saved yet; it is set once, from the background thread, by the
     * first job that reaches progress 100.
     */
    private int savedJobId;
    private File sessionDir;

    public StylesModule(FilterApi api, File sessionDir) {
        this.api = api;
        this.sessionDir = sessionDir;
        // mkdir returns false when the folder already exists, so the isDirectory check accepts a
        // reused folder and throws only when the path is a file or cannot be created.
        boolean dirCreated = sessionDir.mkdir();
        if (!sessionDir.isDirectory() && !dirCreated) {
            throw new IllegalArgumentException("Error creating session folder");
        }
        Log.d("StylesModule", "StylesModule: clear savedJob");
        savedJobId = -1;
    }

    @Override
    public List<Style> getStyles() {
        if (styles == null) {
            Log.d("StylesModule", "getStyles from web");
            styles = fetchStyles();
        } else {
            Log.d("StylesModule", "getStyles cached");
        }
        return styles;
    }

    private List<Style> fetchStyles() {
        // The call is synchronous, and both a non-success status and an IOException yield null.
        Call<StylesResponse> call = api.getApp("1");
        try {
            Response<StylesResponse> response = call.execute();
            if (response.isSuccessful()) {
                return response.body().getStyles();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Style getStyle(int id) {
        // This throws until getStyles has stored a list, and returns null when no style has the
        // id.
        if (styles == null) {
            throw new IllegalArgumentException("Styles are not initialized yet!");
        }
        for (Style s : styles) {
            if (s.getId() == id) {
                return s;
            }
        }
        return null;
    }

    @Override
    public void loadStyle(File inputFile, Style style, StyleListener callback) {
        File outputFile = getCacheFile(inputFile, style.getId());
        // An empty file counts as missing, so a zero-length leftover triggers processing again.
        if (outputFile.exists() && outputFile.length() > 0) {
            callback.onStyleReady(outputFile);
        } else {
            // Without a saved job the image must be uploaded; once a job is saved, only the style
            // id is sent for it.
            if (savedJobId == -1) {
                startUploadJob(inputFile, style, callback, outputFile);
            } else {
                startRefilterJob(savedJobId, style, callback, outputFile);
            }
        }
    }

    private void startUploadJob(File inputFile, Style style, StyleListener callback, File outputFile) {
        callback.onProcessingStarted();
        Log.d("StylesModule", "startUploadJob: input " + inputFile.getAbsolutePath() + " style " + style.getId() + " to " + outputFile.getAbsolutePath());
        MultipartBody.Part filePart = MultipartBody.Part
                .createFormData("filterjob[file]", null, RequestBody.create(MediaType.parse(Uri.fromFile(inputFile).toString()), inputFile));
        MultipartBody.Part stylePart = MultipartBody.Part.createFormData("filterjob[style_id]", "" + style.getId());
        Call<JobInfo> call = api.createJob(stylePart, filePart);
        new ProcessingTask(call, style, callback, outputFile).execute();
    }

    private void startRefilterJob(int jobId, Style style, StyleListener callback, File outputFile) {
        callback.onProcessingStarted();
        Log.d("StylesModule", "startRefilterJob: id " + jobId + " style " + style.getId() + " to " + outputFile.getAbsolutePath());
        MultipartBody.Part stylePart = MultipartBody.Part.createFormData("filterjob[style_id]", "" + style.getId());
        Call<JobInfo> call = api.refilterJob(jobId, stylePart);
        new ProcessingTask(call, style, callback, outputFile).execute();
    }

    /**
     * Runs one job on a background thread: submit, poll, then download. publishProgress feeds the
     * listener, and onPostExecute or onCancelled reports the outcome on the main thread.
     */
    private class ProcessingTask extends AsyncTask<Void, Integer, File> {
        private Call<JobInfo> call;
        private Style style;
        private StyleListener callback;
        private File outputFile;

        ProcessingTask(Call<JobInfo> call, Style style, StyleListener callback, File outputFile) {
            this.call = call;
            this.style = style;
            this.callback = callback;
            this.outputFile = outputFile;
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                publishProgress(0);
                Response<JobInfo> response = call.execute();
                if (response.isSuccessful()) {

                    // The progress scale is 0 before the request, 20 plus the server's starting
                    // value once the job exists, at most 90 while polling, and 100 after the
                    // download tries.
                    publishProgress(20 + response.body().getProgress());
                    int jobId = response.body().getId();
                    Log.d("StylesModule", "doInBackground: new job id " + jobId);
                    // poll the job until the server reports it as finished
                    for (int i = 0; i < 30; i++) {
                        // There are at most 30 polls about a second apart, so a job not finished
                        // within roughly 30 seconds ends the loop and the task returns null.
                        Call<JobProgress> jobCall = api.getJob(jobId);
                        Response<JobProgress> progressResponse = jobCall.execute();
                        if (progressResponse.isSuccessful()) {
                            int progress = progressResponse.body().getProgress();
                            // Server progress 0..100 maps onto 20..90, plus the poll index i. For
                            // example, progress 50 on poll 3 gives 20+35+3=58, and progress 100 on
                            // poll 29 would give 119, which is capped at 90.
                            publishProgress(Math.min(20 + (int) (progress * 0.7f) + i, 90));
                            if (progress == 100) {
                                String resultUrl = buildResultUrl(jobId, style.getId());
                                if (savedJobId == -1) {
                                    savedJobId = jobId;
                                }
                                Log.d("StylesModule", "startStyleProcessing: " + resultUrl + " to " + outputFile.getAbsolutePath());
                                Call<ResponseBody> fileCall = api.getFileUrl(resultUrl);
                                Response<ResponseBody> responseBody = null;
                                // download; a call runs only once, so each try runs a fresh clone
                                for (int downloadTry = 0; downloadTry <= 5; downloadTry++) {
                                    // There are up to six tries (0 through 5), and each failed try
                                    // waits a second. If all of them fail, responseBody holds the
                                    // last failed response.
                                    responseBody = fileCall.clone().execute();
                                    if (responseBody.isSuccessful()) {
                                        break;
                                    } else {
                                        Log.e("StylesModule", "Server contact " + downloadTry + " to download failed " + responseBody.code() + " " + responseBody.message());
                                    }
                                    pause();
                                }
                                publishProgress(100);
                                if (downloadFile(responseBody.body(), outputFile)) {
                                    return outputFile;
                                } else {
                                    Log.e("StylesModule", "Error in download " + resultUrl + " to " + outputFile);
                                    // a partial file would pass as a cached result on the next load
                                    outputFile.delete();
                                    return null;
                                }
                            }
                            // give the server time to finish the job before the next poll
                            pause();
                        } else {
                            // A failed poll ends the task at once, while a failed download is
                            // retried.
                            Log.e("StylesModule", "startStyleProcessing not succesful " + progressResponse.code() + " " + progressResponse.message());
                            return null;
                        }
                    }
                }
            } catch (IOException e) {
                // Network errors from any of the calls fall through to return null, which the
                // listener receives as an error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            callback.onStyleProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(File outputFile) {
            deliverResult(outputFile);
        }

        /**
         * A null file covers every failure path in doInBackground, and the listener then receives
         * -24.
         */
        protected void deliverResult(File outputFile) {
            if (outputFile != null) {
                callback.onStyleReady(outputFile);
            } else {
                callback.onStyleError(-24);
            }
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute when the task was cancelled, and the
            // listener receives -23.
            callback.onStyleError(-23);
        }
    }

    /**
     * Waits a second between tries, for the download retries and the job polls alike.
     */
    private static void pause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt is only logged, and the caller goes on to its next try or poll.
            e.printStackTrace();
        }
    }

    private File getCacheFile(File inputFile, int styleId) {
        // File.hashCode follows the path, so the same image path with style 7 always maps to
        // <hash>_7.jpg here.
        return new File(sessionDir, inputFile.hashCode() + "_" + styleId + ".jpg");
    }

    private String buildResultUrl(int jobId, int styleId) {
        // For example, job 15 with style 7 gives serverUrl() +
        // "resources/filterjobs/15_7_res.jpg", which getFileUrl fetches as a full URL.
        return AppModule.serverUrl() + "resources/filterjobs/" + jobId + "_" + styleId + "_res.jpg";
    }

    private boolean downloadFile(ResponseBody body, File outputFile) {
        // a failed response has no body
        if (body == null) {
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            byte data[] = new byte[4096];
            long total = 0;
            // This value is used only in the log line; OkHttp returns -1 when the length is
            // unknown.
            long fileLength = body.contentLength();
            int count;

            is = body.byteStream();
            os = new FileOutputStream(outputFile);

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
                total += count;
                Log.d("StylesModule", "file download: " + total + " of " + fileLength);
            }
            os.flush();
        } catch (IOException error) {
            return false;
        } finally {
            // Both streams are closed whether or not the copy succeeded, and a failure while
            // closing also returns false.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException error) {
                return false;
            }
        }
        return true;
    }
}
