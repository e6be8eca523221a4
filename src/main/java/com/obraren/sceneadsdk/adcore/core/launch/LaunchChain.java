package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import fa.Frankfort_2;
import fa.Goodland;
import fa.Hopkinsville;
import fa.Houma_2;
import fa.Jellico_2;
import fa.Kensee_2;
import fa.Lafayette_2;
import fa.LakeCharles_2;
import fa.Lexington_2;
import fa.Louisville_2;
import fa.Morehead_2;
import fa.NewOrleans_2;
import fa.Oneida_2;
import fa.Owensboro_2;
import fa.Salina;
import fa.Saxton_2;
import fa.Shreveport_2;
import fa.a_2;
import fa.c_2;
import fa.d_2;

/**
 * Fixed chain of launch handlers, built once when the class loads and shared by every call. Salina
 * is always the head and d_2 the tail.
 */
class LaunchChain {

    /**
     * 处理链的第一个
     */
    private static Goodland launchHandler = new Salina();

    static {
        // Each handler is linked after the previous one, so the order of these calls is the order
        // of the chain. Inserting a handler means relinking its predecessor as well.
        Goodland hopkinsville = new Hopkinsville();
        launchHandler.setNextLaunchHandle(hopkinsville);

        Goodland owensboro = new Owensboro_2();
        hopkinsville.setNextLaunchHandle(owensboro);

        Goodland frankfort = new Frankfort_2();
        owensboro.setNextLaunchHandle(frankfort);

        Goodland louisville = new Louisville_2();
        frankfort.setNextLaunchHandle(louisville);

        Goodland morehead = new Morehead_2();
        louisville.setNextLaunchHandle(morehead);

        Goodland lexington = new Lexington_2();
        morehead.setNextLaunchHandle(lexington);

        Goodland jellico = new Jellico_2();
        lexington.setNextLaunchHandle(jellico);

        Goodland kensee = new Kensee_2();
        jellico.setNextLaunchHandle(kensee);

        Goodland oneida = new Oneida_2();
        kensee.setNextLaunchHandle(oneida);

        Goodland saxton = new Saxton_2();
        oneida.setNextLaunchHandle(saxton);

        Goodland shreveport = new Shreveport_2();
        saxton.setNextLaunchHandle(shreveport);

        Goodland lakeCharles = new LakeCharles_2();
        shreveport.setNextLaunchHandle(lakeCharles);

        Goodland lafayette = new Lafayette_2();
        lakeCharles.setNextLaunchHandle(lafayette);

        Goodland houma = new Houma_2();
        lafayette.setNextLaunchHandle(houma);

        Goodland newOrleans = new NewOrleans_2();
        houma.setNextLaunchHandle(newOrleans);

        Goodland handleA = new a_2();
        newOrleans.setNextLaunchHandle(handleA);

        Goodland handleC = new c_2();
        handleA.setNextLaunchHandle(handleC);

        // Nothing is linked after d_2 here, so it ends the chain.
        Goodland handleD = new d_2();
        handleC.setNextLaunchHandle(handleD);
    }

    /**
     * Starts at the head and returns whatever the head's doLaunch reports.
     */
    public static boolean launch(Context context, String content){
        return launchHandler.doLaunch(context, content);
    }
}
