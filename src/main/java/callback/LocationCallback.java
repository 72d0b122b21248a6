package callback;

import android.location.Location;

/** 위치 요청 결과 콜백 (실패 시 success=false, location=null) */
public interface LocationCallback {
    void onLocation(boolean success, Location location);
}
