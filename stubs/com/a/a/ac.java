package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

/**
 * Stand-in for the app's image loader library (not shipped here): hands each called member on to
 * Picasso. Called as ac.a(context).a(url).a(imageView) and ac.a(context).a(url).b().
 */
public class ac {

    private final Picasso picasso;

    private ac(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ac a(Context context) {
        return new ac(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Loads the image into the view. */
        public void a(ImageView view) {
            creator.into(view);
        }

        /** Loads the image now; not on the main thread. */
        public Bitmap b() throws IOException {
            return creator.get();
        }
    }
}
