package lv.meldenia.api.task;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lv.meldenia.api.request.ContentRequest;
import lv.meldenia.api.request.InfosRequest;
import lv.meldenia.api.request.MarksRequest;
import lv.meldenia.api.request.RoutesRequest;
import lv.meldenia.api.request.SightsRequest;
import lv.meldenia.custom.PhpMd5FileNameGenerator;
import lv.meldenia.model.CompareImage;
import lv.meldenia.model.Info;
import lv.meldenia.model.Item;
import lv.meldenia.model.Mark;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Network;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.DLog;
import lv.meldenia.util.Helper;
import lv.meldenia.util.IOUtils;

/**
 * Download routes, sights, images and audios in background thread.
 * It can download all content or only single route with it's items.
 */
public class DownloadTask extends AsyncTask<Void, Integer, VolleyError> {

    /**
     * Set as the tag on every Volley request this task queues.
     */
    public static final String TAG_REQUEST = DownloadTask.class.getName();
    private static final String TAG = DownloadTask.class.getSimpleName();

    // current content size [0 - max]
    private int current, max;
    // what to do after task has finished?
    private OnCompleteListener onCompleteListener;
    // whether the listener should show progress
    private boolean showProgress;
    // location to save content
    private final File folderImages, folderAudio;
    // size of image for API call
    private final boolean useTabletImages;
    /**
     * true forces all content urls to be fetched, not only new or missing data.
     */
    private final boolean downloadEverything;
    // if route id isn't 0, then only that route will be downloaded
    private long routeId;
    // generates file names from urls
    private PhpMd5FileNameGenerator phpMd5FileNameGenerator;
    // whether the UI should be refreshed after the task
    private boolean updateUi;
    // first loading has different behavior
    private boolean initialDownload;
    // used only in case of error
    private VolleyError error;
    // used to quickly stop and disconnect from server
    private HttpURLConnection httpURLConnection;

    /**
     * Download everything or specific route
     *
     * @param routeId            get specific route. 0 if all
     * @param initialDownload    first run, false if not
     * @param downloadEverything if call needs to download everything
     * @param onCompleteListener what to do after completed task
     */
    public DownloadTask(long routeId, boolean initialDownload, boolean downloadEverything, OnCompleteListener onCompleteListener) {
        // Folders, image size and the file name generator are fixed once here for the whole run of
        // the task.
        this.initialDownload = initialDownload;
        folderImages = Settings.getInstance().getFolder(Settings.FOLDER_IMAGES);
        folderAudio = Settings.getInstance().getFolder(Settings.FOLDER_AUDIO);
        useTabletImages = Settings.getInstance().useTabletImages();
        this.downloadEverything = downloadEverything;
        this.onCompleteListener = onCompleteListener;
        this.routeId = routeId;
        current = max = 0;
        phpMd5FileNameGenerator = new PhpMd5FileNameGenerator();
    }

    /**
     * Download updates or everything
     *
     * @param downloadEverything if call needs to download everything
     * @param initialDownload    first run, false if not
     * @param onCompleteListener what to do after completed task
     */
    public DownloadTask(boolean downloadEverything, boolean initialDownload, OnCompleteListener onCompleteListener) {
        // routeId 0 means no single route is requested.
        this(0, initialDownload, downloadEverything, onCompleteListener);
    }

    /**
     * Download specific route
     *
     * @param routeId            if bigger than 0, then update that route
     * @param initialDownload    first run, false if not
     * @param onCompleteListener what to do after completed task
     */
    public DownloadTask(long routeId, boolean initialDownload, OnCompleteListener onCompleteListener) {
        this(routeId, initialDownload, false, onCompleteListener);
    }

    /**
     * Only the first matching mode runs: first download, then a single route (routeId > 0), then
     * everything, then a small update when it is due. Otherwise the task does nothing.
     */
    @Override
    protected VolleyError doInBackground(Void... voids) {
        // create folder for images
        if (!folderImages.exists()) {
            folderImages.mkdirs();
        }

        // create folder for audio files
        if (!folderAudio.exists()) {
            folderAudio.mkdirs();
        }

        // reset progress bar
        publishProgress(0, 100);

        ArrayList<String> urlsImages = new ArrayList<>();
        ArrayList<String> urlsAudio = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        // Brings this background thread's Realm up to date with commits made on other threads
        // before it is queried.
        realm.refresh();

        if (initialDownload) {
            // progress and error alertDialog
            showProgress = true;

            RealmList<Info> infos = getInfos(0);
            RealmList<Mark> marks = getMarks(0);
            RealmList<Sight> sights = getSights(0);
            RealmList<Route> routes = getRoutes(0);
            // The list is null when its request failed or was skipped after an earlier failure.
            if (routes != null) {
                for (int i = 0; i < routes.size(); i++) {
                    setItemUuid(realm, routes.get(i));
                }
            }

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(infos);
            realm.copyToRealmOrUpdate(marks);
            realm.copyToRealmOrUpdate(sights);
            realm.copyToRealmOrUpdate(routes);
            realm.commitTransaction();

            getInfoUrls(infos, urlsImages);
            // Image urls come from all stored routes that aren't deleted, not only from the list
            // just received.
            RealmResults<Route> realmRoutes = realm.where(Route.class).equalTo("deleted", false).findAll();
            getRouteUrls(realmRoutes, urlsImages);

            max = urlsImages.size();
            // if an error occurred, clear the database
            if (isFailed()) {
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
            }
        } else if (routeId > 0) {
            // show min - max progress
            showProgress = true;

            getRouteAndItemUrls(realm, routeId, urlsImages, urlsAudio);
        } else if (downloadEverything) {
            showProgress = true;

            // if forced to download everything
            urlsImages = getImageUrls(realm, useTabletImages);
            urlsAudio = getAudioUrls(realm);
        } else if (Settings.getInstance().isSmallUpdateTime()) {
            // get info update time
            long updateTimeInfos = Settings.getInstance().getLastUpdateTimeInfos();
            // get mark update time
            long updateTimeMarks = Settings.getInstance().getLastUpdateTimeMarks();
            //  get sight update time
            long updateTimeSights = Settings.getInstance().getLastUpdateTimeSights();
            // get route update time
            long updateTimeRoutes = Settings.getInstance().getLastUpdateTimeRoutes();

            RealmList<Info> infos = getInfos(updateTimeInfos);
            RealmList<Mark> marks = getMarks(updateTimeMarks);
            RealmList<Sight> sights = getSights(updateTimeSights);
            RealmList<Route> routes = getRoutes(updateTimeRoutes);

            // only if not canceled and no error occurred
            if (canDownload()) {
                if (routes != null) {
                    for (int i = 0; i < routes.size(); i++) {
                        Route route = routes.get(i);
                        // copyToRealmOrUpdate overwrites the stored route with the server copy.
                        // The available flag is set only on this device, after the route's files
                        // are downloaded, so the stored value is carried over here or it would be
                        // lost on every small update.
                        Route previousRoute = realm.where(Route.class).equalTo("id", route.getId()).findFirst();
                        if (previousRoute != null) {
                            route.setAvailable(previousRoute.isAvailable());
                        }
                        setItemUuid(realm, route);
                    }
                }

                realm.beginTransaction();
                realm.copyToRealmOrUpdate(infos);
                realm.copyToRealmOrUpdate(marks);
                realm.copyToRealmOrUpdate(sights);
                realm.copyToRealmOrUpdate(routes);
                realm.commitTransaction();

                // update UI if any list has new data
                if (infos != null && infos.size() > 0) {
                    updateUi = true;
                } else if (marks != null && marks.size() > 0) {
                    updateUi = true;
                } else if (routes != null && routes.size() > 0) {
                    updateUi = true;
                } else if (sights != null && sights.size() > 0) {
                    updateUi = true;
                }

                // get all missing images and audio
                urlsImages = getImageUrls(realm, useTabletImages);
                urlsAudio = getAudioUrls(realm);
            }
        } else {
            // close realm
            realm.close();
            // not yet time for a small update
            return error;
        }

        // max is the number of files queued, and the progress percentage divides by it. The
        // download loops only run for a non-empty list, so they never divide by 0. For example, 3
        // images and 1 audio give max 4, so after 2 files the progress is 50.
        max = urlsImages.size() + urlsAudio.size();

        downloadImages(urlsImages);
        downloadAudios(urlsAudio);

        // if nothing bad happen, then save to preferences
        if (canDownload()) {
            // set update times for small update mode
            // get info update time
            long updateTimeInfos = Settings.getInstance().getLastUpdateTimeInfos();
            // get mark update time
            long updateTimeMarks = Settings.getInstance().getLastUpdateTimeMarks();
            //  get sight update time
            long updateTimeSights = Settings.getInstance().getLastUpdateTimeSights();
            // get route update time
            long updateTimeRoutes = Settings.getInstance().getLastUpdateTimeRoutes();

            // A route is marked available only when every one of its files downloaded without
            // error.
            if (routeId > 0) {
                Route route = realm.where(Route.class).equalTo("id", routeId).findFirst();
                if (route != null) {
                    realm.beginTransaction();
                    route.setAvailable(true);
                    realm.commitTransaction();
                }
            }

            if (downloadEverything) {
                RealmResults<Route> routes = realm.where(Route.class).equalTo("deleted", false).findAll();
                realm.beginTransaction();
                for (int i = 0; i < routes.size(); i++) {
                    routes.get(i).setAvailable(true);
                }
                realm.commitTransaction();
            }

            if (!updateUi) {
                // Forced modes always refresh the UI, even when no list had new data.
                updateUi = routeId > 0 || downloadEverything || initialDownload;
            }

            // update only if stored time is newer
            Number maxInfos = realm.where(Info.class).max("time");
            // max() returns null when the table is empty. The stored time only moves forward, and
            // it is sent as the "since" time of the next small update.
            if (maxInfos != null && maxInfos.longValue() > updateTimeInfos) {
                Settings.getInstance().setLastUpdateTimeInfos(maxInfos.longValue());
            }

            Number maxMarks = realm.where(Mark.class).max("time");
            if (maxMarks != null && maxMarks.longValue() > updateTimeMarks) {
                Settings.getInstance().setLastUpdateTimeMarks(maxMarks.longValue());
            }

            Number maxRoutes = realm.where(Route.class).max("time");
            if (maxRoutes != null && maxRoutes.longValue() > updateTimeRoutes) {
                Settings.getInstance().setLastUpdateTimeRoutes(maxRoutes.longValue());
            }

            Number maxSights = realm.where(Sight.class).max("time");
            if (maxSights != null && maxSights.longValue() > updateTimeSights) {
                Settings.getInstance().setLastUpdateTimeSights(maxSights.longValue());
            }

            // update time when we checked for updates. time variables above helps to determine new data
            Settings.getInstance().setLastUpdateTimeSmall(System.currentTimeMillis());
        }

        // close realm
        realm.close();

        // set progress done, doesn't matter canceled or not
        publishProgress(100, 100);

        return error;
    }

    /**
     * Get route images urls. They are placed on map
     *
     * @param list     with all routes
     * @param urlsList array with image urls
     */
    private void getRouteUrls(RealmResults<Route> list, ArrayList<String> urlsList) {
        // A null list adds nothing.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                urlsList.add(list.get(i).getImageUrl(useTabletImages));
            }
        }
    }

    /**
     * Get info icon urls
     *
     * @param list     with all infos
     * @param urlsList array with image urls
     */
    private void getInfoUrls(RealmList<Info> list, ArrayList<String> urlsList) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Info info = list.get(i);
                // Deleted infos are skipped so their icons aren't downloaded.
                if (!info.isDeleted()) {
                    urlsList.add(info.getImage());
                }
            }
        }
    }

    /**
     * Get specific route and sight images
     *
     * @param realm     current db which we use
     * @param id        of specific route
     * @param urlImages array with image urls
     * @param urlAudios array with audio urls
     */
    private void getRouteAndItemUrls(Realm realm, long id, ArrayList<String> urlImages, ArrayList<String> urlAudios) {
        Route route = realm.where(Route.class).equalTo("id", id).findFirst();

        getRouteAndItemUrls(realm, route, urlImages, urlAudios);
    }

    /**
     * Get route and sight images
     *
     * @param realm     current db
     * @param route     get content from
     * @param urlImages array with image urls
     * @param urlAudios array with audio urls
     */
    private void getRouteAndItemUrls(Realm realm, Route route, ArrayList<String> urlImages, ArrayList<String> urlAudios) {
        // A route id with no stored route adds no urls.
        if (route != null) {
            urlImages.add(route.getImageUrl(useTabletImages));

            if (route.getItems() != null) {
                for (int j = 0; j < route.getItems().size(); j++) {
                    Item item = route.getItems().get(j);
                    // type 1 is a sight, type 2 is a mark
                    if (item.getType() == 1) {
                        Sight sight = realm.where(Sight.class).equalTo("id", item.getId()).equalTo("deleted", false).findFirst();
                        if (sight != null) {
                            urlImages.add(sight.getMarkUrl(useTabletImages));
                            urlAudios.add(sight.getAudio());

                            // because item types aren't the same, it's needed a loop
                            for (int k = 0; k < sight.getImages().size(); k++) {
                                urlImages.add(sight.getImages().get(k).getImageUrl(useTabletImages));
                            }

                            for (int k = 0; k < sight.getCompareImages().size(); k++) {
                                CompareImage compareImage = sight.getCompareImages().get(k);
                                String photoUrl = compareImage.getPhotoUrl(useTabletImages);
                                String paintingUrl = compareImage.getPaintingUrl(useTabletImages);

                                // Compare images already on disk are left out here. downloadImage
                                // checks the disk again for every url anyway.
                                if (!Helper.isImageDownloaded(photoUrl)) {
                                    urlImages.add(photoUrl);
                                }

                                if (!Helper.isImageDownloaded(paintingUrl)) {
                                    urlImages.add(paintingUrl);
                                }
                            }
                        }
                    } else if (item.getType() == 2) {
                        Mark mark = realm.where(Mark.class).equalTo("id", item.getId()).equalTo("deleted", false).findFirst();
                        if (mark != null) {
                            urlImages.add(mark.getImageUrl(useTabletImages));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(VolleyError error) {
        super.onPostExecute(error);

        // After cancel the listener is never called, neither for success nor for error.
        if (!isCancelled() && onCompleteListener != null) {
            if (error == null) {
                onCompleteListener.OnCompleted(initialDownload, updateUi, routeId);
            } else {
                // show dialog if the download was forced
                boolean showDialog = initialDownload || routeId > 0 || downloadEverything;
                onCompleteListener.onError(error, initialDownload, showDialog);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (!isCancelled() && onCompleteListener != null) {
            onCompleteListener.OnProgress(values[0], values[1], showProgress);
        }
    }

    @Override
    protected void onCancelled(VolleyError volleyError) {
        super.onCancelled(volleyError);

        // Closes the connection of the file being downloaded. The blocking read in downloadFile
        // can then end with an IOException instead of waiting for its 120 s timeout.
        disconnect();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        disconnect();
    }

    /**
     * This makes things little bit faster if connection to server is being cancelled
     */
    private void disconnect() {
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    /**
     * Download images by url and save them as files
     *
     * @param urls with image urls
     */
    private void downloadImages(ArrayList<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            downloadImage(urls.get(i));

            current++;
            // recalculate progress percent
            publishProgress((int) ((double) current / max * 100), 100);
        }
    }

    /**
     * Save all audios
     *
     * @param urls array with audio names
     */
    private void downloadAudios(ArrayList<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            downloadAudio(urls.get(i));

            current++;
            // recalculate progress percent
            publishProgress((int) ((double) current / max * 100), 100);
        }
    }

    /**
     * Get information texts
     *
     * @param time last update time
     * @return realm list with infos
     */
    private RealmList<Info> getInfos(long time) {
        // if canceled, return nothing
        if (!canDownload()) {
            // Returns before queueing a request if the task was cancelled or an earlier request
            // failed. After the first failure the remaining lists come back null.
            return null;
        }

        // The future blocks this background thread until Volley delivers the response or the 15 s
        // wait runs out.
        RequestFuture<RealmList<Info>> requestFuture = RequestFuture.newFuture();
        InfosRequest request = new InfosRequest(time, requestFuture);
        request.setTag(TAG_REQUEST);
        Request<?> currentRequest = Network.getInstance().addRequest(request);
        requestFuture.setRequest(currentRequest);

        try {
            return requestFuture.get(Settings.TIME_DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException error) {
            DLog.printStackTrace(TAG, error);

            setError(error);
            return null;
        }
    }

    /**
     * Get placemarks for map
     *
     * @param time last update time
     * @return realm list with marks
     */
    private RealmList<Mark> getMarks(long time) {
        // Same rule as getInfos: cancelled or failed means no request and a null list.
        if (!canDownload()) {
            return null;
        }

        RequestFuture<RealmList<Mark>> requestFuture = RequestFuture.newFuture();
        MarksRequest request = new MarksRequest(time, requestFuture);
        request.setTag(TAG_REQUEST);
        Request<?> currentRequest = Network.getInstance().addRequest(request);
        requestFuture.setRequest(currentRequest);

        try {
            return requestFuture.get(Settings.TIME_DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException error) {
            DLog.printStackTrace(TAG, error);

            setError(error);
            return null;
        }
    }

    /**
     * Get routes
     *
     * @param time last update time
     * @return realm list with routes
     */
    private RealmList<Route> getRoutes(long time) {
        // Same rule as getInfos: cancelled or failed means no request and a null list.
        if (!canDownload()) {
            return null;
        }

        RequestFuture<RealmList<Route>> requestFuture = RequestFuture.newFuture();
        RoutesRequest request = new RoutesRequest(time, requestFuture);
        request.setTag(TAG_REQUEST);
        Request<?> currentRequest = Network.getInstance().addRequest(request);
        requestFuture.setRequest(currentRequest);

        try {
            return requestFuture.get(Settings.TIME_DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException error) {
            DLog.printStackTrace(TAG, error);

            setError(error);
            return null;
        }
    }

    /**
     * Get sights
     *
     * @param time last update time
     * @return realm list with sights
     */
    private RealmList<Sight> getSights(long time) {
        // Same rule as getInfos: cancelled or failed means no request and a null list.
        if (!canDownload()) {
            return null;
        }

        RequestFuture<RealmList<Sight>> requestFuture = RequestFuture.newFuture();
        SightsRequest request = new SightsRequest(time, requestFuture);
        request.setTag(TAG_REQUEST);
        Request<?> currentRequest = Network.getInstance().addRequest(request);
        requestFuture.setRequest(currentRequest);

        try {
            return requestFuture.get(Settings.TIME_DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException error) {
            DLog.printStackTrace(TAG, error);

            setError(error);
            return null;
        }
    }

    /**
     * Download image to images folder, file name is generated from the url
     *
     * @param url of image
     */
    private void downloadImage(String url) {
        // if image is already downloaded, then don't download it again
        // or if canceled, then don't download more
        if (!Helper.isImageDownloaded(url) && canDownload()) {
            // The file is written to the images folder under the name PhpMd5FileNameGenerator
            // builds from the url.
            downloadFile(folderImages, url);
        }
    }

    /**
     * Download audio file to audio folder
     *
     * @param url of audio file
     */
    private void downloadAudio(String url) {
        // if audio is already downloaded, then don't download it again
        // or if canceled, then don't download more
        if (!Helper.isAudioDownloaded(url) && canDownload()) {
            // The file is written to the audio folder under the name PhpMd5FileNameGenerator
            // builds from the url.
            downloadFile(folderAudio, url);
        }
    }

    /**
     * Download any file to specific location (e.g. audio or images)
     *
     * @param file Where to save file
     * @param url  What to download
     */
    private void downloadFile(File file, String url) {
        File fileSave = new File(file, phpMd5FileNameGenerator.generate(url));
        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            URL server = new URL(url);

            // Kept in the field so disconnect() can close it from the UI thread when the task is
            // cancelled.
            httpURLConnection = (HttpURLConnection) server.openConnection();
            // Both connect and read wait up to 120 s.
            httpURLConnection.setConnectTimeout((int) Settings.TIME_DEFAULT_MEDIA_TIMEOUT);
            httpURLConnection.setReadTimeout((int) Settings.TIME_DEFAULT_MEDIA_TIMEOUT);
            httpURLConnection.connect();
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());

            outputStream = new FileOutputStream(fileSave);

            byte data[] = new byte[1024];
            int count;
            // Copies in 1024 byte chunks until read returns -1 at end of stream.
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }

            outputStream.flush();
        } catch (IOException error) {
            DLog.printStackTrace(TAG, error);

            // A failed file stores the error, so every later file is skipped and the run counts as
            // failed.
            setError(error);

            // remove partially written file
            fileSave.delete();
        } finally {
            // Runs on success and failure alike, before both streams are closed.
            disconnect();

            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Get Content-Length value
     *
     * @param url where get image from
     * @return image size
     */
    private long getContentLength(String url) {
        // if canceled, return nothing
        if (!canDownload()) {
            // Cancelled or failed returns 0 without a request.
            return 0;
        }

        RequestFuture<Long> requestFuture = RequestFuture.newFuture();
        ContentRequest request = new ContentRequest(url, requestFuture);
        request.setTag(TAG_REQUEST);
        Request<?> currentRequest = Network.getInstance().addRequest(request);
        requestFuture.setRequest(currentRequest);

        try {
            // it could take some time, so wait longer in this case
            return requestFuture.get(Settings.TIME_DEFAULT_MEDIA_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException error) {
            DLog.printStackTrace(TAG, error);

            setError(error);
            return 0;
        }
    }

    /**
     * Set error converted from the exception
     *
     * @param exception cause of the error
     */
    private void setError(Exception exception) {
        // Only the last failure is kept; each call replaces the one before.
        error = Network.getInstance().getError(exception);
    }

    /**
     * Check if error occurred
     *
     * @return if volleyError isn't null
     */
    private boolean isFailed() {
        return error != null;
    }

    /**
     * Check if can download anymore. If cancelled or error occurred then can't
     *
     * @return if can do call or not
     */
    private boolean canDownload() {
        // Checked before every request and every file, so a cancel or the first error stops the
        // rest of the work.
        return !isCancelled() && !isFailed();
    }

    /**
     * Get list of all audio urls which haven't been downloaded yet
     *
     * @param realm instance of database
     * @return all non downloaded audio names
     */
    private ArrayList<String> getAudioUrls(Realm realm) {
        ArrayList<String> audios = new ArrayList<>();

        RealmResults<Sight> sights = realm.where(Sight.class).equalTo("deleted", false).findAll();
        for (int i = 0; i < sights.size(); i++) {
            String audio = sights.get(i).getAudio();
            // Only audio files not yet on disk are listed.
            if (!Helper.isAudioDownloaded(audio)) {
                audios.add(audio);
            }
        }

        return audios;
    }

    /**
     * Get list of all image urls which haven't been downloaded yet
     *
     * @param realm        instance of database
     * @param useTabletRes if should use images for tablet
     * @return all non downloaded images
     */
    private ArrayList<String> getImageUrls(Realm realm, boolean useTabletRes) {
        String imageUrl;
        ArrayList<String> urls = new ArrayList<>();

        // Only non-deleted rows are used, and only images not yet on disk are listed.
        RealmResults<Mark> marks = realm.where(Mark.class).equalTo("deleted", false).findAll();
        for (int i = 0; i < marks.size(); i++) {
            imageUrl = marks.get(i).getImageUrl(useTabletRes);
            if (!Helper.isImageDownloaded(imageUrl)) {
                urls.add(imageUrl);
            }
        }

        RealmResults<Route> routes = realm.where(Route.class).equalTo("deleted", false).findAll();
        for (int i = 0; i < routes.size(); i++) {
            // get route image
            imageUrl = routes.get(i).getImageUrl(useTabletRes);
            if (!Helper.isImageDownloaded(imageUrl)) {
                urls.add(imageUrl);
            }
        }

        RealmResults<Sight> sights = realm.where(Sight.class).equalTo("deleted", false).findAll();
        for (int i = 0; i < sights.size(); i++) {
            Sight sight = sights.get(i);

            // get mark image
            imageUrl = sight.getMarkUrl(useTabletRes);
            if (!Helper.isImageDownloaded(imageUrl)) {
                urls.add(imageUrl);
            }

            // get all sight images
            for (int j = 0; j < sight.getImages().size(); j++) {
                imageUrl = sight.getImages().get(j).getImageUrl(useTabletRes);
                if (!Helper.isImageDownloaded(imageUrl)) {
                    urls.add(imageUrl);
                }
            }

            for (int j = 0; j < sight.getCompareImages().size(); j++) {
                CompareImage compareImage = sight.getCompareImages().get(j);
                String photoUrl = compareImage.getPhotoUrl(useTabletRes);
                String paintingUrl = compareImage.getPaintingUrl(useTabletRes);

                if (!Helper.isImageDownloaded(photoUrl)) {
                    urls.add(photoUrl);
                }

                if (!Helper.isImageDownloaded(paintingUrl)) {
                    urls.add(paintingUrl);
                }
            }
        }

        return urls;
    }

    /**
     * Set a new uuid for each item of the route, unique in the database
     *
     * @param realm instance of database
     * @param route in which set new uuid for items
     */
    private void setItemUuid(Realm realm, Route route) {
        if (route != null && route.getItems() != null) {
            for (int i = 0; i < route.getItems().size(); i++) {
                Item item = route.getItems().get(i);

                // Each item gets a random uuid, redrawn until no stored Item has it. The lookup
                // only sees committed rows, so this has to run before the copyToRealmOrUpdate
                // transaction that stores the route.
                while (true) {
                    // set new uuid, so it never can be the same
                    item.setUuid(UUID.randomUUID().toString());
                    // repeat until no stored item has the same uuid
                    Item itemFound = realm.where(Item.class).equalTo("uuid", item.getUuid()).findFirst();
                    if (itemFound == null) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Callbacks for progress, success and error of the task
     */
    public interface OnCompleteListener {
        /**
         * Handle error
         *
         * @param volleyError if everything fails
         * @param showRetry   if should show dialog and retry loading
         * @param showDialog  true if it is a forced download, false if it is a small update
         */
        void onError(VolleyError volleyError, boolean showRetry, boolean showDialog);

        /**
         * Do something after data has been loaded
         *
         * @param isFirstDownload is the first start of application
         * @param refreshUI       if UI has data to update
         * @param routeId         loaded route ID
         */
        void OnCompleted(boolean isFirstDownload, boolean refreshUI, long routeId);

        /**
         * Show current loading progress
         *
         * @param current current progress
         * @param max     max progress
         * @param show    if should show progress dialog
         */
        void OnProgress(int current, int max, boolean show);
    }
}
