/*
 * Runs methods of a target object one at a time on a background thread, choosing the method by the
 * name of whoever calls run and by the runtime types of the arguments. run wraps the arguments in
 * a LongTask and submits it. The task sets aside any argument with a one-parameter OnReturn method
 * as the listener, then reflects and invokes the target method. It then posts the listener call to
 * the main looper and blocks in WaitRet until that call has run, using uiret as the handshake.
 */
package com.mf.mpos.yj;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ApiExecutorService {
    /**
     * There is a single worker, so tasks run in submission order, and a task blocked in WaitRet
     * holds up every later one.
     */
    private ExecutorService service;
    private Context appcxt;
    private String longTaskReturnFuncName="OnReturn";
    /**
     * This is the object whose methods LongTask.call looks up by name and invokes.
     */
    private Object longTaskObj=null;

    public ApiExecutorService(Object x, Context cxt){
        service = Executors.newSingleThreadExecutor();
        appcxt = cxt.getApplicationContext();
        longTaskObj=x;
    }

    private class LongTask implements Callable<Object> {
        int argslen=0;
        Object[] args;
        Object ret=null;
        Method onreturn;
        Object slistener=null;
        // name of the method that called run(), invoked later on longTaskObj
        String funcname=new Exception().getStackTrace()[2].getMethodName();

        /**
         * Keeps the other arguments in order but drops listener ones; with several listeners, the
         * last one wins. args can have unused trailing slots, so argslen is the real count.
         */
        public LongTask(Object[] x) {
            args = new Object[x.length];
            int i = 0;
            for (Object v : x) {
                Method m = getOnReturn(v);
                if(m!=null){
                    onreturn = m;
                    slistener=v;
                }
                else {
                    args[i++] = v;
                    argslen++;
                }
            }
        }
        /**
         * getMethods returns public methods, including inherited ones, so any object with a
         * one-parameter OnReturn counts as a listener, whether or not it implements IApiReturn.
         */
        Method getOnReturn(Object Obj){
            if(Obj==null)
                return null;

            Method ms[] = Obj.getClass().getMethods();
            for(Method m:ms){
                if(m.getName().equals(longTaskReturnFuncName)
                        &&m.getParameterTypes().length==1){
                    m.setAccessible(true);
                    return m;
                }
            }
            return null;
        }
        /**
         * Unboxes wrappers because getMethod needs exact types: an Integer 5 gives int.class, so
         * the target must declare foo(int), and foo(Integer) or foo(Object) is not found.
         */
        Class<?>[] getparameterTypes(){
            Class ps[]=new Class[argslen];
            for(int i=0;i<argslen;i++){
                ps[i]=args[i].getClass();
                if(ps[i].getName().equals("java.lang.Long"))
                    ps[i]=long.class;
                else if(ps[i].getName().equals("java.lang.Integer"))
                    ps[i]=int.class;
                else if(ps[i].getName().equals("java.lang.Boolean"))
                    ps[i]=boolean.class;
                else if(ps[i].getName().equals("java.lang.Float"))
                    ps[i]=float.class;
                else if(ps[i].getName().equals("java.lang.Byte"))
                    ps[i]=byte.class;
                else if(ps[i].getName().equals("java.lang.Short"))
                    ps[i]=short.class;
                else if(ps[i].getName().equals("java.lang.Character"))
                    ps[i]=char.class;
                else if(ps[i].getName().equals("java.lang.Double"))
                    ps[i]=double.class;
            }

            return ps;
        }
        @Override
        public Object call() throws Exception {
            Log.w("LongTask", funcname + " start");
            try {
                Method m = longTaskObj.getClass().getMethod(funcname, getparameterTypes());
                m.setAccessible(true);
                // Up to 12 arguments are passed; with more, the default branch invokes nothing and
                // ret stays null.
                switch (argslen) {
                    case 0:
                        ret = m.invoke(longTaskObj);
                        break;
                    case 1:
                        ret = m.invoke(longTaskObj, args[0]);
                        break;
                    case 2:
                        ret = m.invoke(longTaskObj, args[0], args[1]);
                        break;
                    case 3:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2]);
                        break;
                    case 4:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3]);
                        break;
                    case 5:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4]);
                        break;
                    case 6:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5]);
                        break;
                    case 7:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
                        break;
                    case 8:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
                        break;
                    case 9:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8]);
                        break;
                    case 10:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9]);
                        break;
                    case 11:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10]);
                        break;
                    case 12:
                        ret = m.invoke(longTaskObj, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10], args[11]);
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is still called, with null, when lookup or invocation failed or the
            // target returned void.
            if(slistener!=null){
                WaitRet(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onreturn.invoke(slistener, ret);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // This non-null value ends the polling loop in WaitRet.
                        uiret=funcname;
                    }
                });
            }
            Log.w("LongTask", funcname + " exit");
            return null;
        }
    }

    Object uiret=null;
    /**
     * Must be called off the main thread. The runnable runs on the main looper, and this loop
     * polls every 100 ms until it or SetRet stores a non-null uiret. Called from the main thread,
     * it would never return.
     */
    public Object WaitRet(Runnable r){
        uiret=null;
        mainLooperPost(r);
        while(uiret==null){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return uiret;
    }
    public void SetRet(Object r){
        uiret=r;
    }

    public Handler handler=null;
    //该方法运行在新线程，例如Timer等
    public void mainLooperPost(Runnable r){
        // The handler is created lazily on the application's main looper, so posted work runs on
        // the UI thread.
        if(handler==null)
            handler=new Handler(appcxt.getMainLooper());
        handler.post(r);
    }

    /**
     * Returns at once; the Future completes with null after the listener has run.
     */
    public Future<Object> run(Object ...x) {
        LongTask task = new LongTask(x);
        return service.submit(task);
    }
}
