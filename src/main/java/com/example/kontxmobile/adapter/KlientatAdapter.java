/*
 * Shows client rows from KlientatModel in a RecyclerView using the klientat_item layout.
 * onBindViewHolder fills in the client's identifiers, address, phone and discount. It shows the
 * real balance only when a setting read from Database allows it, and a fixed zero otherwise.
 * Tapping a row's card passes the client's id, name and fiscal number to the
 * KlientatItemClickListener given to the constructor. The list is held by reference, so
 * getItemCount follows the caller's list.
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

import com.example.kontxmobile.Interface.KlientatItemClickListener;
import com.example.kontxmobile.R;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.KlientatModel;
import com.example.kontxmobile.utils.Utils;

import java.util.List;

public class KlientatAdapter extends RecyclerView.Adapter<KlientatAdapter.MyViewHolder>{

    private Context context;
    private List<KlientatModel> klientatModelData;
    private KlientatItemClickListener klientatItemClickListener;
    Utils utils;
    SharedPreferences sp;
    String currency;

    public  KlientatAdapter(Context context, List<KlientatModel> klientatModelData,KlientatItemClickListener klientatItemClickListener)
    {
        this.context=context;
        this.klientatModelData=klientatModelData;
        this.klientatItemClickListener =klientatItemClickListener;
        this.utils = new Utils();
        // Opened from the constructor's context under the app's shared preference name; binding
        // reads its setting from Database, not from here.
        this.sp = context.getSharedPreferences(Constant.SHARED_PREF_NAME,Context.MODE_PRIVATE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.klientat_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        // A new Database is created on every bind just to read one setting, using the application
        // context rather than the one passed to the constructor.
        Database db = new Database(this.context.getApplicationContext());

        String klient_id=klientatModelData.get(position).getKlientID();
        String klient_emri=klientatModelData.get(position).getKlientEmri();
        String klient_NrBiznesit=klientatModelData.get(position).getNrBiznesit();
        String klient_NrFiskal=klientatModelData.get(position).getNrFiskal();
        String klient_NrTatimit=klientatModelData.get(position).getNrTatimit();
        String klient_Adresa=klientatModelData.get(position).getAdresa();
        String klient_Tel=klientatModelData.get(position).getTel();
        String klient_zbritje=klientatModelData.get(position).getZbritje();
        String klient_saldo=klientatModelData.get(position).getSaldo();


        holder.txtKlientID.setText(klient_id);
        holder.txtKlientEmri.setText(klient_emri);
        holder.txtNrBiznesit.setText(klient_NrBiznesit);
        holder.txtNrFiskal.setText(klient_NrFiskal);
        holder.txtNrTatimit.setText(klient_NrTatimit);
        holder.txtAdresa.setText(klient_Adresa);
        holder.txtTel.setText(klient_Tel);

        // Setting 2 must equal "1" for the stored balance to show; for example, a saldo of
        // "125.40" shows "125.40 EUR", while any other setting shows "0.00 EUR", so the balance is
        // hidden, not recomputed. getDefinimet must not return null here, since equals is called
        // on its result.
        if (db.getDefinimet(2).equals("1"))
        {
            holder.txtSaldo.setText(klient_saldo + " EUR");
        }
        else
            {
                holder.txtSaldo.setText("0.00" + " EUR");
            }

        // Discount is shown as stored with a percent suffix, so "5" becomes "5 %".
        holder.txtZbritje.setText(klient_zbritje + " %");

        holder.table_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id, name and fiscal number are captured at bind time, so a recycled card reports
                // the client it currently shows.
                klientatItemClickListener.onKlientatItemClick(klient_id,klient_emri,klient_NrFiskal);
            }
        });


    }


    @Override
    public int getItemCount() {
        return klientatModelData.size();
    }


    /**
     * Looks up the row's views once when the row is inflated, so a recycled row reuses them on
     * each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        TextView txtKlientID,txtKlientEmri,txtNrBiznesit,txtNrFiskal,txtNrTatimit,txtAdresa,txtTel,txtZbritje,txtSaldo;
        CardView table_card;
        ImageView klientatImage;
        ImageView imgDelete;
        public MyViewHolder( View itemView) {
            super(itemView);

            txtKlientID=itemView.findViewById(R.id.txt_klient_id);
            txtKlientEmri=itemView.findViewById(R.id.txt_klient_emri);
            txtNrBiznesit=itemView.findViewById(R.id.txt_klient_nrBiznesit);
            txtNrFiskal=itemView.findViewById(R.id.txt_klient_nrFiskal);
            txtNrTatimit=itemView.findViewById(R.id.txt_klient_nrTatimit);
            txtAdresa=itemView.findViewById(R.id.txt_klient_adresa);
            txtTel=itemView.findViewById(R.id.txt_klient_tel);
            txtZbritje=itemView.findViewById(R.id.txt_klient_zbritje);
            txtSaldo=itemView.findViewById(R.id.txt_klient_saldo);
            table_card = itemView.findViewById(R.id.table_card_klientat);
            imgDelete = itemView.findViewById(R.id.img_delete);
            klientatImage = itemView.findViewById(R.id.klient_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private void deleteProduct(String id) {

    }

}
