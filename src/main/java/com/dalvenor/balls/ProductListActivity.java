/*
 * Builds a preference screen that advertises related wallpapers. Each Product has an image
 * resource, a name, and a free and a paid package name. inflate builds one row for a product and
 * hides the buttons for packages that are already installed or left empty. It hides the whole row
 * when the paid version is installed or when neither button remains. PurchaseClicker opens the
 * store page for one package, and ProductListPreference reads Products to add one row per entry.
 */
package com.dalvenor.balls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import lwp.dalvenor.ca.waterfalls_main.R;

public class ProductListActivity extends PreferenceActivity
{
	public static class PurchaseClicker implements View.OnClickListener
	{
		String uri;
		public PurchaseClicker(String uri)
		{
			this.uri = uri;
		}
		
		@Override
		public void onClick(View view)
		{
	        Intent i = new Intent();
	        i.setAction(Intent.ACTION_VIEW);
	        i.setData(Uri.parse("market://details?id="+uri));
	        view.getContext().startActivity(i);
		}
		
	}
	
	/**
	 * Rows appear in this array's order. An entry with an empty paid package never shows a paid
	 * button.
	 */
	public static Product[] Products = new Product[]{
		new Product(R.drawable.mr_200, "Metal Rain", "lwp.dalvenor.ca.waterfalls" ,"lwp.dalvenor.ca.waterfalls_pro" ),
		new Product(R.drawable.sj_200, "Space Junk", "lwp.dalvenor.ca.waterfalls_free.spacejunk", "lwp.dalvenor.ca.waterfalls_pro.spacejunk"),
		new Product(R.drawable.tr_200, "Trippy", "lwp.dalvenor.ca.waterfalls_free.trippy", "lwp.dalvenor.ca.waterfalls_pro.trippy"),
		new Product(R.drawable.sf_200, "Snowflakes", "lwp.dalvenor.ca.waterfalls_free.snowflakes", "lwp.dalvenor.ca.waterfalls_pro.snowflakes"),
		new Product(R.drawable.fr_200, "Fruit", "lwp.dalvenor.ca.waterfalls_free.snowflakes", "lwp.dalvenor.ca.waterfalls_pro.fruity"),
		new Product(R.drawable.vw_200, "VirtualWorld 4", "Hammer.App.Vw2", ""),
		new Product(R.drawable.sb_200, "Sunburst", "com.dalvenor.sunburst.free", "com.dalvenor.sunburst")
	};
	
	public static class Product
	{
		int image;
		String name;
		String free_package;
		String paid_package;
		
		public Product(int image, String name, String free_package, String paid_package)
		{
			this.image = image;
			this.name = name;
			this.free_package = free_package;
			this.paid_package = paid_package;
		}
		
		public View inflate(Context ctx)
		{
			PackageManager pm = ctx.getPackageManager();
			
			LayoutInflater li = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; the caller attaches the row.
			View v = li.inflate(R.layout.product,  null);
			ImageView image = (ImageView) v.findViewById(R.id.imageView1);
			TextView title = (TextView) v.findViewById(R.id.textView1);
			Button free_but = (Button) v.findViewById(R.id.textView2);
			Button full_but = (Button) v.findViewById(R.id.textView3);
			
			title.setText(name);
			
			// Check if either version is installed
			boolean full_install = false;
			boolean free_install = false;
			
			// getPackageInfo throws when the package is not installed, so the catch leaves the
			// flag false and only logs the trace.
			try
			{
		        pm.getPackageInfo(paid_package, 0);
				Gdx.app.log("package found: " + paid_package, "----");
		        full_install = true;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		
			try
			{
		        pm.getPackageInfo(free_package, 0);
				Gdx.app.log("package found: " + free_package, "----");
		        free_install = true;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Once the paid version is installed, the row is hidden and its buttons and image are
			// left unset.
			if (full_install && !paid_package.equalsIgnoreCase(""))
			{
				v.setVisibility(View.GONE);
			} else
			{
				// For "VirtualWorld 4", whose paid package is empty, the paid button is hidden.
				// The free button is shown only while Hammer.App.Vw2 is not installed.
				if (free_package.isEmpty() || free_install)
				{
					free_but.setVisibility(View.GONE);
				} else
				{
					free_but.setOnClickListener(new PurchaseClicker(free_package));
				}
				
				if (paid_package.isEmpty() || full_install)
				{
					full_but.setVisibility(View.GONE);
				} else
				{
					full_but.setOnClickListener(new PurchaseClicker(paid_package));
				}
				
				image.setImageResource(this.image);
			}
			
			// Also hides rows that have nothing to offer, such as a product whose free version is
			// installed and whose paid package is empty.
			if (full_but.getVisibility() == View.GONE && free_but.getVisibility() == View.GONE)
			{
				v.setVisibility(View.GONE);
			}
			
			return v;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Loads the screen from R.xml.preferences_free.
        addPreferencesFromResource(R.xml.preferences_free);

    }
}
