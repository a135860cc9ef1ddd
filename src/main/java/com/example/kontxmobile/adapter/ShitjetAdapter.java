/*
 * Lists sales or order documents in a RecyclerView and gives each card a spinner of actions:
 * print, edit, delete and fiscal receipt. A bind fills the card from a ShitjetModel, colours the
 * status image and picks the card image from the app-wide Constant.DokLloji. SpinnerEditAdapter
 * supplies the spinner entries from the options and icons arrays. A selection calls back into the
 * PrintItemClickListener, opens ShitjetDetajetActivity after writing the document into Constant's
 * static fields, or deletes the document through Database after confirmation. Editing and deleting
 * go ahead only while the status is "0".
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

import com.example.kontxmobile.Interface.PrintItemClickListener;
import com.example.kontxmobile.R;
import com.example.kontxmobile.ShitjetDetajetActivity;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.ShitjetModel;

import java.util.List;

public class ShitjetAdapter extends RecyclerView.Adapter<ShitjetAdapter.MyViewHolder> {

    private Context context;
    private List<ShitjetModel> shitjetModelData;
    private PrintItemClickListener printItemClickListener;
    SharedPreferences sp;
    String currency;

    /**
     * options and icons are parallel arrays, so index i holds the label and drawable of spinner
     * entry i, and that index is the case handled in onItemSelected. Entry 0 is a blank
     * placeholder with icon 0, so the spinner starts on a choice that triggers nothing.
     */
    String[] options={"","Shtype","Ndrysho","Fshije","Kupon Fiskal"};
    int[] icons={0, R.drawable.ic_print, R.drawable.ic_edit, R.drawable.ic_delete, R.drawable.ic_receipt};


    public ShitjetAdapter(Context context, List<ShitjetModel> shitjetModelData,PrintItemClickListener printItemClickListener) {
        this.context = context;
        this.shitjetModelData = shitjetModelData;
        this.printItemClickListener = printItemClickListener;
        sp = context.getSharedPreferences(Constant.SHARED_PREF_NAME,Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shitjet_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String dokID= shitjetModelData.get(position).getDokID();
        final String klient_id= shitjetModelData.get(position).getKlientID();
        final String klient_emri= shitjetModelData.get(position).getKlientEmri();
        final String status= shitjetModelData.get(position).getStatus();
        final String data= shitjetModelData.get(position).getData();
        final String vlera= shitjetModelData.get(position).getVlera();
        final String pershkrimi= shitjetModelData.get(position).getPershkrimi();
        final String dega= shitjetModelData.get(position).getDega();
        holder.txtDokID.setText(dokID);
        holder.txtKlientID.setText(klient_id);
        holder.txtKlientEmri.setText(klient_emri);
        holder.txtStatus.setText(status);
        holder.txtData.setText(data);
        holder.txtPershkrimi.setText(pershkrimi);
        holder.txtDega.setText(dega);
        // vlera is shown exactly as the model holds it, with " EUR" appended and no number
        // formatting.
        holder.txtVlera.setText(vlera+" EUR");
        // If the model has no status, status.equals throws a NullPointerException. Status "0"
        // gives the red image, and any other value gives the green one.
        if (status.equals("0")){
            holder.imgStatus.setImageResource(R.drawable.red);
        }else {
            holder.imgStatus.setImageResource(R.drawable.green);
        }
        //Shfaqja e foto perkatese sipas llojit te shitjes//
        if (Constant.DokLloji.equals("201")) {
            // Constant.DokLloji is one static value, not a per-row field, so every card in the
            // list gets the same image.
            holder.shitjetImage.setImageResource(R.drawable.shitjet);
        }
        else {
            holder.shitjetImage.setImageResource(R.drawable.orders);
        }



        // A new SpinnerEditAdapter is built on every bind, sharing this adapter's arrays by
        // reference, so every card shows the same five entries.
        SpinnerEditAdapter editAdapter=new SpinnerEditAdapter(context.getApplicationContext(),icons,options);
        holder.spinnerOptions.setAdapter(editAdapter);

        // The listener set here replaces any earlier one on this spinner and captures this row's
        // final values. A recycled holder therefore acts on the document it was last bound to.
        holder.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // This position is the spinner entry, and it shadows the row position of
                // onBindViewHolder. Entry 0 matches no case.
                switch (position){
                    case 1:
                        // Print and fiscal receipt both call onPrintItemClick with the document
                        // ID. Only the second argument tells them apart: "1" here and "2" in case
                        // 4.
                        printItemClickListener.onPrintItemClick(dokID,"1");
                        break;

                    case 2:
                        // The document and client are passed through Constant's static fields
                        // because the Intent carries no extras. They are written even when the
                        // status then blocks the edit.
                        Constant.DokID=dokID;
                        Constant.KlientID=klient_id;
                        Constant.KlientEmri=klient_emri;
                        if (status.equals("0")) {
                            Intent i = new Intent(context, ShitjetDetajetActivity.class);
                            context.startActivity(i);
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "Dokumenti është dërguar në server !", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 3:
                        // Only a document with status "0" reaches the confirmation dialog. Any
                        // other status shows a message and deletes nothing.
                        if (status.equals("0")) {
                            Toast.makeText(context.getApplicationContext(),
                                    options[position] +"-" +klient_emri + " " + vlera, Toast.LENGTH_LONG).show();
                            new AlertDialog.Builder(context)
                                    .setMessage("Konfirmoni fshirjen e dokumentit !")
                                    .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Database db=new Database(context.getApplicationContext());
                                            // Integer.parseInt throws unless dokID is plain
                                            // integer text.
                                            db.DokumentFshije(Integer.parseInt(dokID));
                                            // After deleting, the listener gets "0" and "1" rather
                                            // than the deleted ID. The adapter does not change
                                            // shitjetModelData itself.
                                            printItemClickListener.onPrintItemClick("0","1");
                                        }
                                    })
                                    .setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "Dokumenti është dërguar në server !", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 4:
                        printItemClickListener.onPrintItemClick(dokID,"2");
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }



    @Override
    public int getItemCount() {
        return shitjetModelData.size();
    }



    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtDokID, txtKlientID, txtKlientEmri, txtStatus, txtData, txtVlera, txtPershkrimi,txtDega;
        ImageView shitjetImage, imgStatus;
        CardView table_card;
        Spinner spinnerOptions;


        public MyViewHolder(View itemView) {
            super(itemView);
            txtDokID= itemView.findViewById(R.id.txt_DokID);
            txtKlientID= itemView.findViewById(R.id.txt_klientID);
            txtKlientEmri= itemView.findViewById(R.id.txt_klient_emri);
            txtStatus= itemView.findViewById(R.id.txt_status);
            txtData= itemView.findViewById(R.id.txt_data);
            txtVlera= itemView.findViewById(R.id.txt_vlera);
            txtPershkrimi= itemView.findViewById(R.id.txt_Pershkrimi);
            txtDega= itemView.findViewById(R.id.txt_Dega);
            shitjetImage=itemView.findViewById(R.id.shitjet_image);
            imgStatus=itemView.findViewById(R.id.img_status);
            table_card = itemView.findViewById(R.id.table_card);
            spinnerOptions=itemView.findViewById(R.id.spinner_options);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    private void deleteProduct(String id){

    }

}
