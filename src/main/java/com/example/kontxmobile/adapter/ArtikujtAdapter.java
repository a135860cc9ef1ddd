/*
 * Shows a list of article rows in a RecyclerView, filling each row from an ArtikujtModel and
 * wiring two taps per row. onCreateViewHolder inflates artikujt_item, and the holder looks up that
 * row's views once. onBindViewHolder then copies the model's fields into those views, loads the
 * photo with Picasso, and sets click listeners that capture the row's values. Tapping the card
 * hands the article's data to the ArtikujtItemClickListener supplied by the caller; tapping the
 * photo opens its URL in another app when the network is up. The list passed in is held by
 * reference, so getItemCount follows its current size.
 */
package com.example.kontxmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.ArtikujtItemClickListener;
import com.example.kontxmobile.R;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.model.ArtikujtModel;
import com.example.kontxmobile.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class ArtikujtAdapter extends RecyclerView.Adapter<ArtikujtAdapter.MyViewHolder>{

    private Context context;
    private List<ArtikujtModel> artikujtModelData;
    /**
     * Receives the card taps from the listener set in onBindViewHolder, so it must be non-null
     * before any row is tapped.
     */
    private ArtikujtItemClickListener artikujtItemClickListener;
    Utils utils;
    SharedPreferences sp;
    String currency;

    public  ArtikujtAdapter(Context context, List<ArtikujtModel> artikujtModelData,ArtikujtItemClickListener artikujtItemClickListener)
    {
        this.context=context;
        this.artikujtModelData=artikujtModelData;
        this.artikujtItemClickListener =artikujtItemClickListener;
        this.utils = new Utils();
        this.sp = context.getSharedPreferences(Constant.SHARED_PREF_NAME,Context.MODE_PRIVATE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artikujt_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

         // Every value is read at bind time and captured by the click listeners below, so when a
         // recycled view is rebound, its new listeners carry the new row's values.
         String artikull_id=artikujtModelData.get(position).getArtikullId();
         String artikull_barcode=artikujtModelData.get(position).getArtikull_barcode();
         String artikull_emri=artikujtModelData.get(position).getArtikullEmri();
         String artikull_njesia=artikujtModelData.get(position).getNjesia();
         String artikull_tatimi=artikujtModelData.get(position).getArtikullTatimi();
         double artikull_cmimi=artikujtModelData.get(position).getCmimi();
         String artikull_sasia=artikujtModelData.get(position).getSasia();
         String artikull_zbritje=artikujtModelData.get(position).getZbritje();
        String imageUrl = artikujtModelData.get(position).getFoto();// URL ose bashkangjitje

        holder.txtArtikullID.setText(artikull_id);
        holder.txtArtikullBarcode.setText(artikull_barcode);
        holder.txtArtikullEmri.setText(artikull_emri);
        holder.txtArtikullNjesia.setText(artikull_njesia);
        // Tax and discount are shown with a percent suffix through string concatenation, so a null
        // value would show as "null %".
        holder.txtArtikullTatimi.setText(artikull_tatimi + " %");
        // String.valueOf prints the raw double, so 2.5 shows as "2.5 EUR" and 3.0 as "3.0 EUR".
        holder.txtArtikullCmimi.setText(String.valueOf(artikull_cmimi) + " EUR");
        holder.txtArtikullSasia.setText(artikull_sasia);
        holder.txtArtikullZbritje.setText(artikull_zbritje + " %");

        //Load Image
        try
        {
            // The same placeholder drawable is shown while loading and when loading fails, so a
            // missing photo and a slow one look alike; exceptions thrown by the call itself are
            // caught and logged instead of breaking the bind.
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)         // Nëse ka gabim në URL
                    .into(holder.artikullImage);

        }
        catch (Exception ex)
        {
            Log.e("Error", ex.getMessage());
        }




        // Passes the literal "1" as the third argument, between the name and the tax, along with
        // the values captured for this row.
        holder.table_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                artikujtItemClickListener.onArtikujtItemClick(artikull_barcode, artikull_emri, "1",artikull_tatimi,artikull_cmimi,artikull_zbritje,artikull_sasia);
            }
        });

        holder.artikullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // The photo opens only when the network check passes and the URL is non-empty.
                    // With the network up but no URL, the tap does nothing; with no network, a
                    // toast shows the literal text "no_network_connection".
                    if(utils.isNetworkAvailable(context))
                    {
                        if(imageUrl!=null && !imageUrl.isEmpty())
                        {
                            // Krijimi i intent-it
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(imageUrl), "image/*");

                            // Starto aktivitetin që hap imazhin (mund të hapë një aplikacion galerie)
                            v.getContext().startActivity(intent);

                        }
                    }
                    else
                    {
                        Toast.makeText(context, "no_network_connection", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex)
                {
                    Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return artikujtModelData.size();
    }


    /**
     * Looks up each view of one artikujt_item row once, so later binds only set values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        TextView txtArtikullID,txtArtikullBarcode,txtArtikullEmri,txtArtikullCmimi,txtArtikullNjesia,txtArtikullTatimi,txtArtikullSasia,txtArtikullZbritje;
        CardView table_card;
        ImageView artikullImage;
        ImageView imgDelete;
        public MyViewHolder( View itemView) {
            super(itemView);

            txtArtikullID=itemView.findViewById(R.id.txt_artikull_id);
            txtArtikullBarcode=itemView.findViewById(R.id.txt_artikull_barcode);
            txtArtikullEmri=itemView.findViewById(R.id.txt_artikull_emri);
            txtArtikullCmimi=itemView.findViewById(R.id.txt_artikull_Cmimi);
            txtArtikullNjesia=itemView.findViewById(R.id.txt_artikull_njesia);
            txtArtikullTatimi=itemView.findViewById(R.id.txt_artikull_tatimi);
            txtArtikullSasia=itemView.findViewById(R.id.txt_artikull_sasia);
            txtArtikullZbritje=itemView.findViewById(R.id.txt_artikull_zbritje);
            table_card = itemView.findViewById(R.id.table_card_artikujt);
            imgDelete = itemView.findViewById(R.id.img_delete);
            artikullImage = itemView.findViewById(R.id.artikull_image);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private void deleteProduct(String id) {

    }


    /**
     * Formats with exactly two decimals and grouping from the default locale, so under an English
     * locale 1234.5 becomes "1,234.50" and 0 becomes "0.00".
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }
}
