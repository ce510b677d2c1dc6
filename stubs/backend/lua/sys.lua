-- Backend stand-in's Lua component: the values the engine hands in.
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
