/*
 * Displays check-in records in a RecyclerView, one checkin_item row per CheckInModel in the list
 * given to the constructor. onBindViewHolder copies the record's id, client id, client name,
 * status, date and coordinates into the row's text views, then picks a red or green status icon.
 * Rows here are display-only: no listener is passed in, and the holder's own click handler has an
 * empty body.
 */
package com.example.kontxmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.R;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.model.CheckInModel;

import java.util.List;

public class CheckInAdapter  extends RecyclerView.Adapter<CheckInAdapter.MyViewHolder>  {
    private Context context;
    private List<CheckInModel> checkinModelData;
    SharedPreferences sp;
    String currency;

    public  CheckInAdapter(Context context, List<CheckInModel> checkinModelData)
    {
        this.context=context;
        // Held by reference, so getItemCount reports the list's current size, and changes to it
        // appear once the caller notifies the adapter.
        this.checkinModelData=checkinModelData;
        this.sp = context.getSharedPreferences(Constant.SHARED_PREF_NAME,Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        String dokID=checkinModelData.get(position).getID();
        String klient_id=checkinModelData.get(position).getKlientID();
        String klient_emri=checkinModelData.get(position).getKlientEmri();
        String status=checkinModelData.get(position).getStatus();
        // Date and coordinates are shown exactly as stored, with no parsing or formatting here.
        String data=checkinModelData.get(position).getData();
        String kordinata=checkinModelData.get(position).getKordinata();

        holder.txtDokID.setText(dokID);
        holder.txtKlientID.setText(klient_id);
        holder.txtKlientEmri.setText(klient_emri);
        holder.txtStatus.setText(status);
        holder.txtData.setText(data);
        holder.txtKordinatat.setText(kordinata);

        // Only the exact string "0" gives the red icon; any other status, including an empty
        // string, gives green. status must be non-null, since equals is called on it.
        if (status.equals("0")){

            holder.imgStatus.setImageResource(R.drawable.red);
        }
        else
            {
                holder.imgStatus.setImageResource(R.drawable.green);
            }



    }


    @Override
    public int getItemCount() {
        return checkinModelData.size();
    }


    /**
     * Looks up the row's views once when the row is inflated, so a recycled row reuses them on
     * each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtDokID,txtKlientID,txtKlientEmri,txtStatus,txtData,txtKordinatat;
        CardView table_card;
        ImageView imgStatus;

        public MyViewHolder( View itemView) {
            super(itemView);

            txtDokID=itemView.findViewById(R.id.txt_DokID);
            txtKlientID=itemView.findViewById(R.id.txt_klientID);
            txtKlientEmri=itemView.findViewById(R.id.txt_klient_emri);
            txtStatus=itemView.findViewById(R.id.txt_status);
            txtData=itemView.findViewById(R.id.txt_data);
            txtKordinatat=itemView.findViewById(R.id.txt_Kordinatat);
            imgStatus = itemView.findViewById(R.id.img_status);
            table_card = itemView.findViewById(R.id.table_card);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private void deleteProduct(String id) {

    }
}
