/*
 * Shows the lines of one order in a RecyclerView, one card per PorosiaModel, and lets the user
 * delete a line. Each bind copies the model's string fields into the card's text views. It also
 * computes the line value from quantity, price and two percentage discounts. The delete icon asks
 * for confirmation, removes the line from Database by its ID, and then passes the article ID to
 * the PorosiaItemClickListener given to the constructor.
 */
package com.example.kontxmobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.PorosiaItemClickListener;
import com.example.kontxmobile.R;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.PorosiaModel;

import java.text.DecimalFormat;
import java.util.List;

public class PorosiaAdapter extends RecyclerView.Adapter<PorosiaAdapter.MyViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list by reference, and getItemCount and every bind read
     * it directly. Changes the caller makes to it appear only after the adapter is notified.
     */
    private List<PorosiaModel> tableData;
    private PorosiaItemClickListener porosiaItemClickListener;
    SharedPreferences sp;
    String currency;
    MediaPlayer player;
    public static int count;


    public PorosiaAdapter(Context context, List<PorosiaModel> tableData, PorosiaItemClickListener porosiaItemClickListener) {
        this.context = context;
        this.tableData = tableData;
        this.porosiaItemClickListener = porosiaItemClickListener;
        sp = context.getSharedPreferences(Constant.SHARED_PREF_NAME,Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.porosiat_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // These finals are read once per bind and captured by the click listeners below. A
        // confirmation dialog therefore acts on the line this holder was bound to when it opened.
        final String ID= tableData.get(position).getID();
        final String PorosiaID = tableData.get(position).getPorosiaID();
        final String ArtikullID = tableData.get(position).getArtikullID();
        final String ArtikullEmri = tableData.get(position).getArtikullEmri();
        final String ArtikullBarcode = tableData.get(position).getArtikullBarcode();
        final String Tatimi = tableData.get(position).getTatimi();
        final String Sasia = tableData.get(position).getSasia();
        final String CmimiShites = tableData.get(position).getCmimiShitjes();
        final String Zbritje = tableData.get(position).getZbritje();
        final String Zbritje2 = tableData.get(position).getZbritje2();
        holder.PorosiaID.setText(PorosiaID);
        holder.ArtikullID.setText(ArtikullID);
        holder.ArtikullBarcode.setText(ArtikullBarcode);
        holder.ArtikullEmri.setText(ArtikullEmri);
        holder.Tatimi.setText(Tatimi);
        holder.Sasia.setText(Sasia);
        holder.CmimiShitjes.setText(CmimiShites);
        holder.Zbritje.setText(Zbritje);
        holder.Zbritje2.setText(Zbritje2);
        // The two discounts are applied one after the other, not summed. Quantity 2 at price 10.00
        // with discounts 10 and 5 gives 20 × 0.90 × 0.95 = 17.10. Double.parseDouble throws if any
        // of the four strings is null or not a number, so every model must hold numeric text in
        // these fields.
        final double Vlera = (Double.parseDouble(Sasia)*Double.parseDouble(CmimiShites))*(1 -(Double.parseDouble(Zbritje)/100))*(1-(Double.parseDouble(Zbritje2)/100));
        // The value is shown with two decimals, as the document's total is.
        holder.Vlera.setText(formatPrice(Vlera));

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(context)
                        .setMessage("Konfirmoni fshirjen e rreshtit !")
                        .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Database db = new Database(context.getApplicationContext());
                                // Integer.parseInt throws a NumberFormatException unless ID is
                                // plain integer text, and in that case nothing is deleted.
                                db.PorosiaFshije(Integer.parseInt(ID));

                                // The adapter neither removes the item from tableData nor notifies
                                // itself. The list on screen changes only through what the
                                // listener does with the article ID.
                                porosiaItemClickListener.onPorosiaItemClick(ArtikullID);
                            }
                        })
                        .setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

    }



    @Override
    public int getItemCount() {
        return tableData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder  {
        /**
         * Views are looked up once when a holder is created, and each later bind reuses these
         * references.
         */
        TextView ID,PorosiaID, ArtikullID, ArtikullEmri, ArtikullBarcode, Tatimi, Sasia,CmimiShitjes,Zbritje,Zbritje2,Vlera;
        CardView table_card;
        ImageView imgDelete;
        public MyViewHolder(View itemView) {
            super(itemView);
            ID = itemView.findViewById(R.id.txt_PID);
            PorosiaID= itemView.findViewById(R.id.txt_PorosiaID);
            ArtikullID = itemView.findViewById(R.id.txtP_ArtikullID);
            ArtikullBarcode = itemView.findViewById(R.id.txtP_ArtikullBarcode);
            ArtikullEmri = itemView.findViewById(R.id.txtP_ArtikullEmri);
            Tatimi = itemView.findViewById(R.id.txtP_Tatimi);
            Sasia = itemView.findViewById(R.id.txtP_Sasia);
            CmimiShitjes = itemView.findViewById(R.id.txtP_Cmimi);
            Zbritje = itemView.findViewById(R.id.txtP_Zbritje);
            Zbritje2 = itemView.findViewById(R.id.txtP_Zbritje2);
            Vlera = itemView.findViewById(R.id.txtP_Vlera);
            table_card = itemView.findViewById(R.id.table_card);
            imgDelete=itemView.findViewById(R.id.img_delete);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then reuses a
        // holder only for the same position and creates a new one for any other position.
        return position;
    }

    /**
     * The pattern always prints two decimals, at least one integer digit and thousands grouping.
     * For example, 1234.5 becomes "1,234.50" and 0.456 becomes "0.46". The separators follow the
     * default locale.
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }
}
