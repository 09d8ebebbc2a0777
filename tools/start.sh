#!/bin/bash
# The app's start under Robolectric (README, "Start"): boots the Application of the manifest, then
# launches the launcher activity, or the activity or intent given, and follows the activities it
# starts on its way up. Prints the view tree with its texts; the screenshot goes to
# target/start/<Activity>.png. Runs the runner src/test/java/.../start/AppStart.java, which the
# test run leaves out.
#   tools/start.sh                                   the launcher activity (a first run)
#   tools/start.sh .settings.ui.SettingsListActivity an activity (leading dot: the app's package)
#   tools/start.sh -a ACTION [-d DATA] [-t TYPE] [-e key=value]...  an intent
# An activity or intent is started on a set-up app (onboarding done, permissions granted, the
# account provisioned; SetUpApp.prepare).
# Extra Maven arguments may come in MVN_ARGS (e.g. -o).
set -euo pipefail
cd "$(dirname "$0")/.."
PROPS=(); EXTRAS=""
while [ $# -gt 0 ]; do
  case "$1" in
    -a) PROPS+=("-Dstart.action=$2"); shift 2 ;;
    -d) PROPS+=("-Dstart.data=$2"); shift 2 ;;
    -t) PROPS+=("-Dstart.type=$2"); shift 2 ;;
    -e) EXTRAS="${EXTRAS:+$EXTRAS;}$2"; shift 2 ;;
    *) PROPS+=("-Dstart.activity=$1"); shift ;;
  esac
done
[ -n "$EXTRAS" ] && PROPS+=("-Dstart.extras=$EXTRAS")
# Activities get contexts of their own, tied to the display as on a phone (Robolectric's default gives
# them the application's; COMLib's start reads the screen size of the activity in front).
# shellcheck disable=SC2086
exec mvn -B ${MVN_ARGS:-} test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Drobolectric.createActivityContexts=true "${PROPS[@]}"
