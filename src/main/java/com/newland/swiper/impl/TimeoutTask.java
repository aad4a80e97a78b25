/*
 * Runs once from the reader's 10-second timer and reports ERROR_POWER_ON, which also stops the
 * reader.
 */
package com.newland.swiper.impl;

import java.util.TimerTask;

class TimeoutTask extends TimerTask
{
   final ReaderImpl reader;

   TimeoutTask(ReaderImpl reader)
   {
      this.reader = reader;
   }

   @Override
   public void run()
   {
      reader.callbackHandler.onError(new ReaderError(ReaderImpl.ERROR_POWER_ON, "上电响应失败"));
   }
}
