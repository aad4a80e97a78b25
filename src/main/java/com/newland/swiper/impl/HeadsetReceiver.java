/*
 * Handles the two broadcasts the reader registers for. It aborts media-button ordered broadcasts
 * and turns headset plug changes into plug and unplug callbacks. reader.headsetPlugged records the
 * last state seen, so a repeated broadcast with the same state fires nothing. Only a change from
 * one state to the other reaches the handler.
 */
package com.newland.swiper.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver
{
   final ReaderImpl reader;

   HeadsetReceiver(ReaderImpl reader)
   {
      this.reader = reader;
   }

   @Override
   public void onReceive(Context c, Intent i)
   {
      if(i.getAction().equalsIgnoreCase("android.intent.action.MEDIA_BUTTON"))
      {
         abortBroadcast();
      }

      if(i.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG"))
      {
         boolean isPlugged = TimeoutHandler.isPlugged(i);
         if(reader.headsetPlugged && !isPlugged)
         {
            reader.headsetPlugged = false;
            reader.callbackHandler.onSwipeCancelled();
         }
         else if(!reader.headsetPlugged && isPlugged)
         {
            reader.headsetPlugged = true;
            reader.callbackHandler.onSwipeDetected();
         }
      }
   }
}
