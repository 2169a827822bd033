/*
 * Shows one card per Catalog entry, with the car image, the name joined to the model, and the
 * price. The card buttons lead to downloads or other screens. Image and brochure paths from the
 * model are relative and get a fixed media base URL prefixed. The brochure button hands the file
 * to the system DownloadManager. The test drive button opens TestDrive unless the availability
 * flag blocks it, and details opens CataLogDetails by catalog id. A nested static stream copier
 * and an AsyncTask that runs it behind a shared progress dialog are also defined here.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.TestDrive;
import invader.nomi.geek.toyotafsd.CataLogDetails;
import invader.nomi.geek.toyotafsd.Models.Catalog;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.ZoomImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.MyCardHolder> {
    private Context mContext;



    private List<Catalog> catalogList;
    private DownloadManager downloadManager;
    private int width;
    private int height;

    /**
     * Every holder and the download task share this one dialog. Each new holder replaces it with a
     * fresh dialog on mContext, so showpDialog and hidepDialog act on the most recently created
     * one.
     */
    private ProgressDialog pDialog;
    public class MyCardHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView carNameTextView,carModelTextView , carPriceTextView;

        Button details,broucher,testDrive;
        CardView cardView;


        public MyCardHolder(View itemView) {
            super(itemView);
            carImage = (ImageView)itemView.findViewById(R.id.car_image);
            carNameTextView = (TextView)itemView.findViewById(R.id.car_name);
            carModelTextView = (TextView)itemView.findViewById(R.id.car_model);
            carPriceTextView = (TextView)itemView.findViewById(R.id.car_price);
            details = (Button)itemView.findViewById(R.id.details);
            broucher = (Button)itemView.findViewById(R.id.download_pdf);
            testDrive = (Button)itemView.findViewById(R.id.book_drive);
            cardView = (CardView)itemView.findViewById(R.id.card_view);

            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Downloading Brochure");
            // The second setMessage overwrites the first, so the dialog shows "Please Wait".
            pDialog.setMessage("Please Wait");
            // The dialog cannot be cancelled, so it stays up until hidepDialog dismisses it.
            pDialog.setCancelable(false);
            carImage.requestLayout();
        }
    }


    public CatalogAdapter(Context mContext,List<Catalog>catalogList)
    {
        this.mContext = mContext;

        this.catalogList = catalogList;
    }

    @Override
    public CatalogAdapter.MyCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalaog_card,parent,false);

        return new MyCardHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CatalogAdapter.MyCardHolder holder, final int position) {
        final Catalog catalog = catalogList.get(position);
        // Prefixing the relative image path with the media base gives the full URL. The URL serves
        // both the Picasso load and the zoom extra, so the two always show the same image.
        final String url = "http://app.dealer.example/media/"+catalog.getImage();
        Picasso.with(mContext).load(url)
                .placeholder(R.drawable.placeholder_fbc_loading_your_image).into(holder.carImage);

        holder.carImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent zoomIntent = new Intent(mContext,ZoomImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("IMAGE_FOR_ZOOM",url);
                zoomIntent.putExtras(bundle);
                mContext.startActivity(zoomIntent);

            }
        });
        // Name and model go into one view, joined by a space. For example, name "Alpha" and model
        // "XL" display as "Alpha XL".
        holder.carNameTextView.setText(catalog.getCarName()+ " "+catalog.getCarModel());

        holder.carPriceTextView.setText(catalog.getCarPrice());



        holder.broucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A brochure counts as missing when its path is empty or equals the placeholder
              // literal, and the toast then explains this. A null path throws a
              // NullPointerException here and never reaches the toast.
              if (!catalog.getPdfURL().equals("") && !catalog.getPdfURL().equals("demo_pdf_path")) {
                  // The service is fetched again on every brochure tap.
                  downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                  // The relative brochure path gets the same media base as the image.
                  Uri pdfUri = Uri.parse("http://app.dealer.example/media/" + catalog.getPdfURL());
                  Log.e("PDF", catalog.getPdfName());
                  DownloadManager.Request request = new DownloadManager.Request(pdfUri);
                  request.setTitle("Downloading");
                  request.setDescription("Downloading PDF");

                  // Saves into the Downloads subfolder of the app-specific external files
                  // directory. On API 19 and later that needs no storage permission, and the
                  // system removes the folder when the app is uninstalled. A pdfName of "X"
                  // becomes X.pdf.
                  request.setDestinationInExternalFilesDir(mContext,
                          Environment.DIRECTORY_DOWNLOADS, catalog.getPdfName() + ".pdf");
                  // The notification stays visible after the download finishes, so the user can
                  // open the file from it.
                  request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                  // enqueue returns at once and the system service runs the transfer, so the click
                  // handler never blocks. The returned download id is not kept, so nothing here
                  // follows the download's progress.
                  downloadManager.enqueue(request);

              }
              else
              {
                  Toast.makeText(mContext, "Brochure is not available for this catalog", Toast.LENGTH_SHORT).show();
              }

            }
        });

        // A recycled card may still be disabled by a tap on the car it showed before.
        holder.testDrive.setEnabled(true);
        holder.testDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "0" blocks booking. Any other value opens the test drive.
                if(catalog.getDriveAvailable().equals("0"))
                {
                    // The button is disabled only after a tap, so an unavailable car's button
                    // stays active until pressed once. The toast then explains the refusal.
                    holder.testDrive.setEnabled(false);
                    Toast.makeText(mContext, "Test Drive Not Available for this car", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Bundle bundle = new Bundle();
                    // MODEL gets the car name and VARIANT gets the model field, the same order the
                    // card displays them in.
                    bundle.putString("MODEL",catalog.getCarName());
                    bundle.putString("VARIANT",catalog.getCarModel());
                    Intent bookingIntent = new Intent(mContext, TestDrive.class);
                    bookingIntent.putExtras(bundle);
                    mContext.startActivity(bookingIntent);
                }
            }
        });

        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent detailsIntent = new Intent(mContext,CataLogDetails.class);
                Bundle myBundle = new Bundle();
                // Only the id and the relative cover image path are passed, not the full URL built
                // above.
                myBundle.putInt("CATALOG_ID",catalog.getId());
                myBundle.putString("COVER_IMAGE",catalog.getImage());
                detailsIntent.putExtras(myBundle);
                mContext.startActivity(detailsIntent);


            }
        });

    }


    @Override
    public int getItemCount() {
        return catalogList.size();
    }

    /**
     * Copies a URL's body into a file by blocking I/O. HttpURLConnection on Android's main thread
     * throws NetworkOnMainThreadException, so callers must run it on a worker thread.
     */
    public static class FileDownloader
    {
        /**
         * Each call allocates 1024 * 1024 = 1,048,576 bytes as its copy buffer.
         */
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * Streams fileUrl into the given file.
         * Exceptions are only printed, and the method returns normally either way.
         */
        public static void downloadFile(String fileUrl, File file)
        {
            try {

                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.connect();
                // try-with-resources closes both streams even when the copy fails, and they close
                // before the finally block disconnects.
                try (InputStream inputStream = urlConnection.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    int totalSize = urlConnection.getContentLength();

                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
                    // read blocks until it has at least one byte, or returns -1 at end of stream,
                    // which ends the loop. A 3,000,000-byte body therefore needs at least three
                    // reads.
                    while((bufferLength = inputStream.read(buffer))>0 )
                    {
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                } finally {
                    urlConnection.disconnect();
                }

            } catch (FileNotFoundException e) {
                // HttpURLConnection also throws FileNotFoundException from getInputStream on a 404
                // response, so a missing file on the server ends up here.
                e.printStackTrace();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects two string arguments, a URL and then a file name. onPreExecute shows the dialog on
     * the main thread, doInBackground downloads on a worker thread, and onPostExecute hides the
     * dialog back on the main thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
        }

        @Override
        protected Void doInBackground(String... strings)
        {
            String fileUrl = strings[0];
            // Calling execute with only a URL throws ArrayIndexOutOfBoundsException here, on the
            // worker thread.
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "PDF DOWNLOAD");
            // mkdir returns false when the folder already exists, and the result is ignored, so
            // repeat downloads reuse the folder.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try
            {
                // createNewFile returns false if the file already exists. The FileOutputStream
                // opened later truncates the file anyway, so an earlier copy is overwritten.
                pdfFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // downloadFile catches its own I/O exceptions, so this call returns normally and
            // onPostExecute runs after every attempt.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hidepDialog();
            Toast.makeText(mContext, "PDf Download successfully and saved in your phone or SD card storage", Toast.LENGTH_LONG).show();
            Log.e("Download complete", "----------");
        }
    }
    /**
     * The isShowing check makes repeat calls harmless, so the dialog is never shown twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, so calling this twice does nothing extra.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
