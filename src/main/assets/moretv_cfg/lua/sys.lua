-- The values the engine sets before parsing: time base (seconds), app version and device model.
g_timebase = 0
g_version = ""
g_device = ""

function g_setTimebase(t)
	g_timebase = tonumber(t) or 0
	return ""
end

function g_setVersion(v)
	g_version = v
	return ""
end

function g_setDevice(d)
	g_device = d
	return ""
end
