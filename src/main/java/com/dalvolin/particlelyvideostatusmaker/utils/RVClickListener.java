/*
 * Receives the adapter position of a tapped list row.
 */
package com.dalvolin.particlelyvideostatusmaker.utils;

public interface RVClickListener {
    void onItemClick(int position);
}
