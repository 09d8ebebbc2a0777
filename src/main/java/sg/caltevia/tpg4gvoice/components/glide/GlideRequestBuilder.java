package sg.caltevia.tpg4gvoice.components.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.util.ArrayList;

import unnamed.a74;
import unnamed.b74;
import unnamed.dc3;
import unnamed.ea5;
import unnamed.f74;
import unnamed.fq1;
import unnamed.r64;
import unnamed.z51;

/**
 * The option methods below always leave f holding a CircleRequestOptions. When f() holds another
 * type, a new CircleRequestOptions is given the current f through W, and the setting is applied to
 * that.
 */
public class GlideRequestBuilder<TranscodeType> extends r64<TranscodeType> {
    public GlideRequestBuilder(
            @NonNull fq1 requestManager,
            @NonNull b74 glideRequestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(requestManager, glideRequestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withDrawable(@DrawableRes int res) {
        // The current options are reused when they are already CircleRequestOptions. Otherwise the
        // chain starts from a new CircleRequestOptions given the current f through W.
        if (f() instanceof CircleRequestOptions) {
            this.f = ((CircleRequestOptions) f()).d0(res);
        } else {
            this.f = new CircleRequestOptions().W(this.f).d0(res);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withTransformation(@NonNull ea5<Bitmap> bitmapTransformation) {
        if (f() instanceof CircleRequestOptions) {
            this.f = ((CircleRequestOptions) f()).T(bitmapTransformation, true);
        } else {
            this.f = new CircleRequestOptions().W(this.f).T(bitmapTransformation, true);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder withTransformations(@NonNull ea5... transformations) {
        if (f() instanceof CircleRequestOptions) {
            // All given transformations go into one dc3, which is passed to T as a single
            // argument.
            this.f = ((CircleRequestOptions) f()).T(new dc3(transformations), true);
        } else {
            this.f = new CircleRequestOptions().W(this.f).T(new dc3(transformations), true);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public r64 b(@Nullable a74 requestListener) {
        // A null listener is ignored. The list in i is created only when the first non-null
        // listener arrives.
        if (requestListener != null) {
            if (this.i == null) {
                this.i = new ArrayList();
            }
            this.i.add(requestListener);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public r64 c(@NonNull f74 options2) {
        super.c(options2);
        return this;
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // This delegates to e_3 instead of Object.clone, so clone and e_3 give the same result
        // type.
        return (GlideRequestBuilder) super.e_3();
    }

    @Override
    @CheckResult
    public r64 e_3() {
        return (GlideRequestBuilder) super.e_3();
    }

    @Override
    @CheckResult
    @NonNull
    public r64 l(@Nullable a74 requestListener) {
        // This replaces instead of appending: i is dropped first, so l(null) leaves no listeners.
        this.i = null;
        b(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public r64 m(@DrawableRes @Nullable @RawRes Integer num) {
        return (GlideRequestBuilder) super.m(num);
    }

    @Override
    @CheckResult
    @NonNull
    public r64 n(@Nullable Object obj) {
        // Sets h and m directly instead of calling super.n. The o override and loadString do the
        // same for strings.
        this.h = obj;
        this.m = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public r64 o(@Nullable String str) {
        this.h = str;
        this.m = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public r64 p(@Nullable byte[] bArr) {
        return (GlideRequestBuilder) super.p(bArr);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull f74 options2) {
        super.c(options2);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if (f() instanceof CircleRequestOptions) {
            this.f = ((CircleRequestOptions) f()).X();
        } else {
            this.f = new CircleRequestOptions().W(this.f).X();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull z51 strategy) {
        if (f() instanceof CircleRequestOptions) {
            this.f = ((CircleRequestOptions) f()).Y(strategy);
        } else {
            this.f = new CircleRequestOptions().W(this.f).Y(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadResource(@DrawableRes @Nullable @RawRes Integer num) {
        // Same as the m override. The cast keeps the call chain typed as GlideRequestBuilder.
        return (GlideRequestBuilder) super.m(num);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String str) {
        this.h = str;
        this.m = true;
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] bArr) {
        return (GlideRequestBuilder) super.p(bArr);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> resize(int width, int height) {
        if (f() instanceof CircleRequestOptions) {
            this.f = ((CircleRequestOptions) f()).c0(width, height);
        } else {
            this.f = new CircleRequestOptions().W(this.f).c0(width, height);
        }
        return this;
    }
}
