/*
 * Shows the R.layout.product_list layout, with one row appended for each
 * ProductListActivity.Products entry, in array order.
 */
package com.dalvenor.balls;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lwp.dalvenor.ca.waterfalls_main.R;

public class ProductListPreference extends Preference
{
    public ProductListPreference(Context context, AttributeSet attrs) 
    {
        super(context, attrs); 
        setLayoutResource(R.layout.product_list);
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // get the preference view from the super class
        View layout = super.onCreateView(parent);

        // add a view for each product
        for (ProductListActivity.Product p : ProductListActivity.Products)
        {
        	((ViewGroup) layout).addView(p.inflate(getContext()));
        }
      

        return layout;
    }
}
