package callback;

import android.location.Location;

/** 위치 요청 결과 콜백 (실패 시 success=false, location=세션에 저장된 위치) */
public interface LocationCallback {
    void onLocation(boolean success, Location location);
}
