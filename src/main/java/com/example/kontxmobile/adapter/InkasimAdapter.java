/*
 * Lists collection documents as inkasim_item rows built from InkasimModel and gives each row a
 * spinner of actions: print, edit and delete. Binding fills the texts, sets a red icon when status
 * is "0" and a green one otherwise, and attaches a fresh SpinnerEditAdapter and a selection
 * listener whose closure holds that row's values. Print and delete report back through the
 * PrintItemClickListener supplied by the caller. Edit writes the document and client into static
 * fields of Constant before starting InkasimDetajetActivity. Edit and delete act only when status
 * is "0"; otherwise they just show a toast.
 */
package com.example.kontxmobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.InkasimDetajetActivity;
import com.example.kontxmobile.Interface.PrintItemClickListener;
import com.example.kontxmobile.R;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.InkasimModel;

import java.util.List;

public class InkasimAdapter extends RecyclerView.Adapter<InkasimAdapter.MyViewHolder>  {

    private Context context;
    private List<InkasimModel> inkasimModelData;
    private PrintItemClickListener printItemClickListener;
    SharedPreferences sp;
    String currency;
    /**
     * Index 0 is a blank entry with no icon and no case in the switch below, so the spinner's
     * starting selection, which Android also reports to onItemSelected, does nothing. options and
     * icons must keep the same length and matching order, because the spinner index selects from
     * both.
     */
    String[] options = {"","Shtype", "Ndrysho","Fshije"};
    int[] icons= {0,
            R.drawable.ic_print,
            R.drawable.ic_edit,
            R.drawable.ic_delete};

    public  InkasimAdapter(Context context, List<InkasimModel> inkasimModelData,PrintItemClickListener printItemClickListener)
    {
        this.context=context;
        this.inkasimModelData=inkasimModelData;
        this.printItemClickListener =printItemClickListener;
        this.sp = context.getSharedPreferences(Constant.SHARED_PREF_NAME,Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inkasim_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        String dokID=inkasimModelData.get(position).getID();
        String klient_id=inkasimModelData.get(position).getKlientID();
        String klient_emri=inkasimModelData.get(position).getKlientEmri();
        String status=inkasimModelData.get(position).getStatus();
        String data=inkasimModelData.get(position).getData();
        String vlera=inkasimModelData.get(position).getVlera();
        String pershkrimi=inkasimModelData.get(position).getPershkrimi();


        holder.txtDokID.setText(dokID);
        holder.txtKlientID.setText(klient_id);
        holder.txtKlientEmri.setText(klient_emri);
        holder.txtStatus.setText(status);
        holder.txtData.setText(data);
        holder.txtPershkrimi.setText(pershkrimi);
        // The amount is shown as stored with a currency suffix; nothing here parses or rounds it.
        holder.txtVlera.setText(vlera + " EUR");

        if (status.equals("0")){

            holder.imgStatus.setImageResource(R.drawable.red);
        }
        else
        {
            holder.imgStatus.setImageResource(R.drawable.green);
        }

            // A new spinner adapter and listener are set on every bind, so a recycled row's
            // spinner acts on the document it now shows, not on the one it showed before.
            SpinnerEditAdapter spinnerAdapter = new SpinnerEditAdapter(this.context.getApplicationContext(), icons, options);
            holder.spinnerOptions.setAdapter(spinnerAdapter);

            {
                holder.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the spinner index and hides the row's adapter position;
                        // the row is identified by the captured dokID instead.
                        switch (position) {
                            case 1://Shtype
                                Toast.makeText(context.getApplicationContext(), options[position] + "-" + klient_emri + " " + vlera, Toast.LENGTH_LONG).show();
                                // Passes the document id with "1" as the second argument; what
                                // follows is decided by the listener's implementation.
                                printItemClickListener.onPrintItemClick(dokID,"1");

                                break;
                            case 2://Ndrysho
                                // These static fields are written before startActivity so they
                                // hold this row's values when the activity starts. Being static,
                                // they are shared app-wide and stay set until the next edit
                                // overwrites them.
                                Constant.DokID=dokID;
                                Constant.KlientID=klient_id;
                                Constant.KlientEmri=klient_emri;
                                if (status.equals("0")){
                                    Intent intent = new Intent(context, InkasimDetajetActivity.class);
                                    context.startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(context.getApplicationContext(), "Dokumenti është dërguar në server !", Toast.LENGTH_LONG).show();
                                }


                                break;
                            case 3://Fshije
                                // Deletion needs a status of "0" plus confirmation in the dialog;
                                // pressing "Jo" only dismisses it.
                                if (status.equals("0")){
                                    Toast.makeText(context.getApplicationContext(), options[position] + "-" + klient_emri + " " + vlera, Toast.LENGTH_LONG).show();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("Konfirmoni fshirjen e dokumentit !")
                                            .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Database db = new Database(context.getApplicationContext());
                                                    // dokID must be a decimal integer string, because
                                                    // Integer.parseInt throws NumberFormatException
                                                    // otherwise. The record is removed through Database,
                                                    // and this adapter's list is not changed here.
                                                    db.InkasimetFshije(Integer.parseInt(dokID));

                                                    Toast.makeText(context.getApplicationContext(), "Dokumenti është shlyer !", Toast.LENGTH_LONG).show();

                                                    // Calls the listener with "0" instead of the deleted
                                                    // id, together with "1"; the listener's
                                                    // implementation decides what this means.
                                                    printItemClickListener.onPrintItemClick("0","1");

                                                }
                                            })
                                            .setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // User cancelled the dialog
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                                else
                                {
                                    Toast.makeText(context.getApplicationContext(), "Dokumenti është dërguar në server !", Toast.LENGTH_LONG).show();
                                }



                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Asnjë element nuk u përzgjodh
                    }
                });

        }




    }


    @Override
    public int getItemCount() {
        return inkasimModelData.size();
    }


    /**
     * Holds the row's views, including the spinner whose adapter and listener are replaced on each
     * bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtDokID,txtKlientID,txtKlientEmri,txtStatus,txtData,txtVlera,txtPershkrimi;
        CardView table_card;
        ImageView imgStatus;
        Spinner spinnerOptions;

        public MyViewHolder( View itemView) {
            super(itemView);

            txtDokID=itemView.findViewById(R.id.txt_DokID);
            txtKlientID=itemView.findViewById(R.id.txt_klientID);
            txtKlientEmri=itemView.findViewById(R.id.txt_klient_emri);
            txtStatus=itemView.findViewById(R.id.txt_status);
            txtData=itemView.findViewById(R.id.txt_data);
            txtVlera=itemView.findViewById(R.id.txt_vlera);
            txtPershkrimi=itemView.findViewById(R.id.txt_Pershkrimi);
            imgStatus = itemView.findViewById(R.id.img_status);
            table_card = itemView.findViewById(R.id.table_card);
            spinnerOptions = itemView.findViewById(R.id.spinner_options);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private void deleteProduct(String id) {

    }
}
